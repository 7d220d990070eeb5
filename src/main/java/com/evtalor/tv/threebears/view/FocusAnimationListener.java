/*
 * Zooms a view in when it gains focus and out when it loses it, using two animations loaded once
 * per listener from the app context. On gaining focus it also asks the RecyclerView to
 * smooth-scroll to the holder's current adapter position, so the focused item moves into view.
 */
package com.evtalor.tv.threebears.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.Framework;

public class FocusAnimationListener implements View.OnFocusChangeListener{

    private RecyclerView recyclerView ;
    private RecyclerView.ViewHolder viewHolder ;
    private View target;
    private final Animation zoomInAnimation ;
    private final Animation zoomOutAnimation ;


    public FocusAnimationListener(View target, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.target = target;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        zoomInAnimation = AnimationUtils.loadAnimation(Framework.appContext, R.anim.search_video_to_big);
        zoomOutAnimation = AnimationUtils.loadAnimation(Framework.appContext, R.anim.search_video_to_small);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stops any zoom still running so the opposite animation starts from a clean state.
        target.clearAnimation();
        if (hasFocus) {
            target.startAnimation(zoomInAnimation);
            // The position is read when focus arrives, not at construction, so it follows
            // whichever item the holder is bound to at that moment.
            recyclerView.smoothScrollToPosition(viewHolder.getAdapterPosition());
        } else {
            target.startAnimation(zoomOutAnimation);
        }
    }
}
