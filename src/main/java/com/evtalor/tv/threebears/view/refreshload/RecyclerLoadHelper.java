/*
 * Connects a RecyclerView to the LoadController calls. Footer, count and observer calls go to its
 * HeadFootRecyclerAdapter, and scroll events go to an AbsListView-style listener. bindAdapter
 * finds the adapter lazily each time a footer is added. A footer added before the RecyclerView has
 * an adapter is kept in pendingView and retried on the first setScrollListener call.
 * removeFooterView, getHeaderHeight, getExtraViewCount, getItemCount and registerDataObserver read
 * the adapter field directly. So a footer must already have been added while an adapter was set
 * before any of them is called.
 */
package com.evtalor.tv.threebears.view.refreshload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;

public class RecyclerLoadHelper implements LoadController {
    private RecyclerView recyclerView;
    private HeadFootRecyclerAdapter adapter;
    /**
     * Footer held back while the RecyclerView has no adapter; removeFooterView clears it.
     */
    private View pendingView;
    private RecyclerView.AdapterDataObserver dataObserver;
    private RecyclerView.OnScrollListener scrollListener;

    public RecyclerLoadHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Rereads the RecyclerView's adapter on every call. With no adapter the field keeps its
     * previous value, and an adapter not extending HeadFootRecyclerAdapter throws
     * ClassCastException.
     */
    private void bindAdapter() {
        if (recyclerView.getAdapter() == null)
            return;

        if (!(recyclerView.getAdapter() instanceof HeadFootRecyclerAdapter)) {
            throw new ClassCastException(recyclerView + " adapter is must be extends " + HeadFootRecyclerAdapter.class);
        }

        adapter = (HeadFootRecyclerAdapter) recyclerView.getAdapter();
    }

    @Override
    public void addFooterView(View view) {
        bindAdapter();
        if (adapter != null) {
            adapter.addFooter(view);
        } else {
            pendingView = view;
        }
    }

    @Override
    public void removeFooterView(View view) {
        adapter.removeFooter(view);
        pendingView = null;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        // True with no adapter, or when the adapter holds no more items than its headers and
        // footers together. For example, 1 header and 1 footer in 2 items gives true.
        return recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= getExtraViewCount();
    }

    @Override
    public void setScrollListener(final AbsListView.OnScrollListener listener) {
        // The wrapper is built only on the first call, which is also when a pending footer gets
        // another try. Later calls reuse that wrapper, which keeps forwarding to the first
        // listener.
        if (scrollListener == null) {
            addFooterView(pendingView);

            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The AbsListView argument is always null here, so the listener must not use
                    // it.
                    listener.onScrollStateChanged(null, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Needs a LinearLayoutManager or subclass; any other layout manager throws
                    // ClassCastException on the first scroll.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) RecyclerLoadHelper.this.recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Visible count is the last visible position minus the first plus one, e.g. 3
                    // and 7 give 5.
                    int visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisibleItem + 1;
                    int totalItemCount = layoutManager.getItemCount();
                    listener.onScroll(null, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            };
        }

        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener(AbsListView.OnScrollListener listener) {
        // Removes the single wrapper whatever listener is passed. The wrapper is kept, so a later
        // setScrollListener adds the same one back.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public float getHeaderHeight() {
        // Sums the measured heights of the first getHeadersCount() children currently attached to
        // the RecyclerView, skipping missing or GONE ones. For example, visible children of 40 and
        // 60 give 100.
        float childrenHeight = 0;
        int headersCount = adapter.getHeadersCount();
        for (int i = 0; i < headersCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != null && childAt.getVisibility() != View.GONE) {
                childrenHeight += childAt.getMeasuredHeight();
            }
        }

        return childrenHeight;
    }

    @Override
    public int getExtraViewCount() {
        return adapter.getFootersCount() + adapter.getHeadersCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public boolean isNoData() {
        // Unlike isEmpty, headers and footers count as data here, so this is true only when the
        // adapter reports zero items.
        return recyclerView.getAdapter().getItemCount() < 1;
    }

    @Override
    public void registerDataObserver(final DataChangeListener listener) {
        // Registers once; while an observer exists, later calls are ignored even with a different
        // listener.
        if (dataObserver == null) {
            dataObserver = new RecyclerView.AdapterDataObserver() {

                @Override
                public void onChanged() {
                    // Only whole-set changes reach the listener; range notifications such as
                    // notifyItemInserted fall to AdapterDataObserver's empty defaults.
                    super.onChanged();
                    listener.onDataChanged();
                }
            };

            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    @Override
    public void unregisterDataObserver(DataChangeListener listener) {
        // The observer is removed and cleared whatever listener is passed, so registerDataObserver
        // can create a new one. A failure, such as the adapter no longer holding the observer, is
        // logged rather than thrown.
        try {
            if (dataObserver != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
                dataObserver = null;
            }
        } catch (Exception e) {
            Log.e("SystemCommon", "unregisterDataSetObserver: ", e);
        }
    }
}
