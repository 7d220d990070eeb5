package com.evtalor.tv.threebears.view.refreshload;

import android.view.View;
import android.widget.AbsListView;

/**
 * What AutoLoadRefreshLayout needs from the list it wraps.
 */
public interface LoadController {
    void addFooterView(View view);

    void removeFooterView(View view);

    /**
     * Footers only; getExtraViewCount counts headers too.
     */
    int getFooterCount();

    boolean isEmpty();

    void setScrollListener(AbsListView.OnScrollListener listener);

    void removeScrollListener(AbsListView.OnScrollListener listener);

    /** Height of the header views. */
    float getHeaderHeight();

    /** Number of header and footer views. */
    int getExtraViewCount();

    /** Number of all items, headers and footers included. */
    int getItemCount();

    boolean isNoData();

    void registerDataObserver(DataChangeListener listener);

    /**
     * Expects the same listener instance that was registered.
     */
    void unregisterDataObserver(DataChangeListener listener);

    interface DataChangeListener {
        void onDataChanged();
    }
}
