/*
 * A vertical LinearLayoutManager that keeps up and down focus moves inside the list. At either
 * end, focus stays on the current item. A move down to an off-screen item requests a scroll first.
 */
package com.evtalor.tv.threebears.view.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public class LinearVerticalLayoutManager extends LinearLayoutManager {

    public LinearVerticalLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearVerticalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {

        int itemCount = getItemCount();
        int focusedPosition = getPosition(focused);
        int lastVisiblePosition = findLastVisibleItemPosition();
        int firstVisiblePosition = findFirstVisibleItemPosition();

        switch (direction) {
            case View.FOCUS_UP://上
                focusedPosition--;
                break;
            case View.FOCUS_DOWN://下
                focusedPosition++;
                break;
        }

        if (focusedPosition >= 0 && focusedPosition < itemCount) {
            // Only a downward move past the last visible item scrolls explicitly. For example,
            // with 0–4 visible, moving down from 4 asks to scroll to 5 before the default search
            // runs. Upward moves rely on the default behaviour.
            if (focusedPosition > lastVisiblePosition) {
                scrollToPosition(focusedPosition);
            }

            return super.onInterceptFocusSearch(focused, direction);
        }
        return focused;
    }
}
