/*
 * Runs a short scale animation on a view about its centre.
 */
package com.evtalor.tv.threebears.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 图标的缩放(默认方向是中间)
 */
public class ScaleAnimations {
    /**
     * Pivots are half the view's own width and height. The animation lasts 80 ms, speeds up
     * slightly, and keeps its final scale, so 1.0→1.1 leaves the view at 110%. The listener is
     * optional.
     */
    public static void startScaleAnimation(View mTarget, Animation.AnimationListener listener, float fromX,float toX,float fromY, float toY){
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator(0.2f));
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(80);
        if (listener != null) {
            scaleAnimation.setAnimationListener(listener);
        }
        mTarget.startAnimation(scaleAnimation);
    }
}
