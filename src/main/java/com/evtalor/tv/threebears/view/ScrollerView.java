/*
 * Runs its own smooth scrolls on a Scroller of its own. smoothScrollBy and smoothScrollTo start
 * the Scroller from the current scroll position over the set duration. computeScroll, called on
 * each frame, moves the view to the Scroller's current point and asks for another frame until the
 * Scroller has finished.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * HorizontalScrollView whose smooth scrolls take a set duration.
 */
public class ScrollerView extends HorizontalScrollView {
    private Scroller scroller;
    /**
     * Length of each custom smooth scroll in milliseconds; a change applies only to scrolls
     * started after it.
     */
    private int duration = 250;

    public ScrollerView(Context context) {
        super(context);
    }

    public ScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void smoothScrollTo(int x, int y, Interpolator interpolator) {
        // Turns the target into a distance from the current position: scrollX 100 and x 400 give
        // dx 300.
        smoothScrollBy(x - getScrollX(), y - getScrollY(), interpolator);
    }

    /** A null interpolator uses the Scroller's default. */
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        // A new Scroller on each call replaces any running one, so the last target given is the
        // one the view moves to.
        scroller = new Scroller(getContext(), interpolator);
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // When no custom scroll was started or it has finished, the base class does its own scroll
        // handling.
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            super.computeScroll();
        }
    }
}
