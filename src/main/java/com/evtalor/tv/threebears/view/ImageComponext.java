/*
 * An ImageSwitcher that is its own view factory, so both of its children are ImageViews that fill
 * it and stretch their picture to its size. loadImage gives the hidden child to AppUtils.loadImage
 * and then switches to that child, so the switcher's in and out animations play between the old
 * picture and the new one.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evtalor.tv.threebears.util.AppUtils;

/**
 * Image switcher that loads a picture from a URL and switches to it with its in/out animations.
 */
public class ImageComponext extends ImageSwitcher implements ViewSwitcher.ViewFactory {

    public ImageComponext(Context context) {
        this(context, null);
    }

    public ImageComponext(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher call makeView to create the pair of children that
        // loadImage alternates between, so it has to run before loadImage.
        setFactory(this);
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void loadImage(Context context, String url) {
        // getNextView is the child not on screen, so the new picture goes into it while the
        // current one stays visible until showNext switches.
        AppUtils.loadImage(context, url, (ImageView) getNextView());
        showNext();
    }
}
