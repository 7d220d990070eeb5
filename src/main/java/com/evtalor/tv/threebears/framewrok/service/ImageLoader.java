package com.evtalor.tv.threebears.framewrok.service;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * Loads images into views with Glide; the owner is a Fragment, Activity or Context, and a
 * placeholder of -1 means none.
 */
public class ImageLoader extends ComponentBase {

    public void loadImage(Object owner, ImageView view, String url, int placeholder) {
        // Loads are tied to a Fragment or Context owner so Glide follows its lifecycle. Any other
        // owner uses the view's context.
        RequestManager manager = owner instanceof Fragment ? Glide.with((Fragment) owner)
                : Glide.with(owner instanceof Context ? (Context) owner : view.getContext());
        DrawableTypeRequest<String> request = manager.load(url);
        // A placeholder of -1 is skipped.
        if (placeholder != -1) request.placeholder(placeholder);
        request.into(view);
    }
}
