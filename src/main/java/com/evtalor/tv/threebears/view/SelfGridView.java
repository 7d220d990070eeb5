package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

/**
 * GridView that asks for the next page when DOWN is pressed on its last row. It asks once, then
 * waits until the caller allows loading again with setmIsLoadMore(true).
 */
public class SelfGridView extends GridView {
    private boolean mIsLoadMore;
    /**
     * Page 1 counts as already loaded, so the first request asks for page 2; nothing here resets
     * it.
     */
    private int page = 1;
    private OnLoadMoreListener onLoadMoreListener;

    public SelfGridView(Context context) {
        super(context);
    }

    public SelfGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIsLoadMore(boolean isLoadMore) {
        mIsLoadMore = isLoadMore;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int selected = getSelectedItemPosition();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mIsLoadMore && onLoadMoreListener != null
                && selected >= 0 && selected >= getCount() - getNumColumns()) {
            // Cleared before the listener runs, so a listener that re-enables loading at once is
            // not overwritten.
            mIsLoadMore = false;
            onLoadMoreListener.onLoadMore(++page);
        }
        // The key is still handed to GridView, so focus moves as usual.
        return super.onKeyDown(keyCode, event);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }
}
