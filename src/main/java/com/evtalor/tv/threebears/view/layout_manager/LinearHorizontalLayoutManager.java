/*
 * A horizontal LinearLayoutManager that handles D-pad left and right itself: it scrolls one item
 * when the target lies off screen and ignores focus searches that come within a short interval of
 * the last one.
 */
package com.evtalor.tv.threebears.view.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

public class LinearHorizontalLayoutManager extends LinearLayoutManager {

    private final long minIntervalMillis = 300;
    private long lastScrollTime = 0;

    public LinearHorizontalLayoutManager(Context context) {
        this(context, HORIZONTAL, false);
    }

    public LinearHorizontalLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {



        // Returning the focused view keeps focus where it is.
        if (lastScrollTime != 0 && System.currentTimeMillis() - lastScrollTime < minIntervalMillis) {
            return focused;
        }

        int itemCount = getItemCount();
        int focusedPosition = getPosition(focused);
        int lastVisiblePosition = findLastVisibleItemPosition();
        int firstVisiblePosition = findFirstVisibleItemPosition();
        int scrollToPosition;
        View scrollToItem = null;


        switch (direction) {
            case View.FOCUS_LEFT:
                scrollToPosition = focusedPosition - 1;
                break;
            case View.FOCUS_RIGHT:
                scrollToPosition = focusedPosition + 1;
                break;
            default:
                scrollToPosition = focusedPosition;
                break;
        }
        // The time is stamped before the bounds check, so a blocked press at either end also
        // starts a new wait.
        lastScrollTime = System.currentTimeMillis();
        if (scrollToPosition < 0 || scrollToPosition >= itemCount) {
            return focused;
        }
        // For example, if position 5 is focused and is the last visible item, pressing right
        // scrolls to 6. The view returned is the one at the newly last visible position.
        if (scrollToPosition < firstVisiblePosition) {
            scrollToPosition(scrollToPosition);
            scrollToItem = findViewByPosition(findFirstVisibleItemPosition());
        } else if (scrollToPosition > lastVisiblePosition) {
            scrollToPosition(scrollToPosition);
            scrollToItem = findViewByPosition(findLastVisibleItemPosition());
        } else {
            // A target that is already on screen is left to the default focus search.
            return super.onInterceptFocusSearch(focused, direction);
        }
        return scrollToItem;
    }
}
