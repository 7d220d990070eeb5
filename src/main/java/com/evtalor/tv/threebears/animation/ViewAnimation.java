/*
 * Builds Android view-tween animations and starts them at once on a given View: a short scale
 * about the view's centre, a move measured in multiples of the view's own size, and a move in
 * absolute pixels. Each one uses fill-after to hold its end state, and the listener is attached
 * only when it is non-null.
 */
package com.evtalor.tv.threebears.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class ViewAnimation {
	
	public static void scaleChangeSize(View view,Animation.AnimationListener listener,
			float fromX, float toX, float fromY, float toY) {

		// The pivot is 0.5 relative to self, so the view grows or shrinks from its centre. The 80
		// ms run is quick enough to follow each focus move.
		ScaleAnimation scaleAni = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAni.setInterpolator(new AccelerateInterpolator(0.2f));
		scaleAni.setFillAfter(true);
		scaleAni.setDuration(80);
		if(listener != null){
			scaleAni.setAnimationListener(listener);
		}
		view.startAnimation(scaleAni);
	}
	
	public static void translateView(View view, int fromXValue, int fromYValue, int toXValue, int toYValue,long duration,Animation.AnimationListener listener){
		// With RELATIVE_TO_SELF, each value is a multiple of the view's width or height. For
		// example, toXValue 1 ends the move one full width to the right, and because the
		// parameters are int only whole multiples can be given.
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
	            Animation.RELATIVE_TO_SELF, fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
	        anim.setDuration(duration);
	        anim.setFillAfter(true);
	        if(listener != null)
	        	anim.setAnimationListener(listener);
	        view.startAnimation(anim);
	}
	
	public static void translateTab(View view, int fromXValue, int fromYValue, int toXValue, int toYValue,long duration,Animation.AnimationListener listener){
		// This constructor reads the values as absolute pixel offsets from the view's current
		// place.
		Animation anim = new TranslateAnimation(fromXValue, toXValue, fromYValue, toYValue);
	    anim.setDuration(duration);
	    anim.setFillAfter(true);
	    if(listener != null)
	    	anim.setAnimationListener(listener);
	    view.startAnimation(anim);
	}

}
