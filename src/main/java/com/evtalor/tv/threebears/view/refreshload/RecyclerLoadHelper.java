package com.evtalor.tv.threebears.view.refreshload;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;

/**
 * Adapts a RecyclerView to the LoadController contract, so the RecyclerView's adapter must extend
 * HeadFootRecyclerAdapter.
 */
public class RecyclerLoadHelper implements LoadController {
    private RecyclerView recyclerView;
    private HeadFootRecyclerAdapter adapter;
    private View pendingView;
    private RecyclerView.c dataObserver;
    private RecyclerView.m scrollListener;

    public RecyclerLoadHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Leaves adapter untouched when the RecyclerView has no adapter yet, so callers must handle a
     * null adapter.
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
        // A footer added before any adapter is set is kept in pendingView and reapplied when a
        // scroll listener is first installed.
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
        return recyclerView.getAdapter() == null || recyclerView.getAdapter().a() <= 1;
    }

    @Override
    public void setScrollListener(final AbsListView.OnScrollListener listener) {
        if (scrollListener == null) {
            // Flushes the footer deferred by addFooterView; pendingView may be null here.
            addFooterView(pendingView);

            scrollListener = new RecyclerView.m() {
                @Override
                public void a(RecyclerView recyclerView, int newState) {
                    super.a(recyclerView, newState);
                    // The AbsListView argument is null because there is no list view to pass.
                    listener.onScrollStateChanged(null, newState);
                }

                @Override
                public void a(RecyclerView recyclerView, int dx, int dy) {
                    super.a(recyclerView, dx, dy);
                    // Assumes a LinearLayoutManager; any other layout manager throws
                    // ClassCastException here.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) RecyclerLoadHelper.this.recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.n();
                    // Visible count is the last visible position minus the first, e.g. 3 and 7
                    // give 4.
                    int visibleItemCount = layoutManager.o() - firstVisibleItem;
                    int totalItemCount = layoutManager.H();
                    listener.onScroll(null, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            };
        }

        // Runs on every call, so calling twice adds the same listener again.
        recyclerView.a(scrollListener);
    }

    @Override
    public void removeScrollListener(AbsListView.OnScrollListener listener) {
        if (scrollListener != null) {
            recyclerView.b(scrollListener);
        }
    }

    @Override
    public float getChildrenHeight() {
        float childrenHeight = 0;
        // Sums only the first header-count children that are present and not GONE.
        int headersCount = adapter.getHeadersCount2();
        for (int i = 0; i < headersCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt != null && childAt.getVisibility() != View.GONE) {
                childrenHeight += childAt.getMeasuredHeight();
            }
        }

        return childrenHeight;
    }

    @Override
    public int getTotalCount() {
        return adapter.getFootersCount() + adapter.getHeadersCount2();
    }

    @Override
    public int getDataCount() {
        return adapter.a();
    }

    @Override
    public boolean isNoData() {
        return recyclerView.getAdapter().a() < 1;
    }

    @Override
    public void registerDataObserver(final DataChangeListener listener) {
        // Only the first listener is ever wired; later calls are ignored while an observer exists.
        if (dataObserver == null) {
            dataObserver = new RecyclerView.c() {

                @Override
                public void a() {
                    super.a();
                    listener.onDataChanged();
                }
            };

            adapter.a(dataObserver);
        }
    }

    @Override
    public void unregisterDataObserver(DataChangeListener listener) {
        // Failures while unregistering are logged rather than thrown.
        try {
            if (dataObserver != null) {
                adapter.b(dataObserver);
                dataObserver = null;
            }
        } catch (Exception e) {
            Log.e("SystemCommon", "unregisterDataSetObserver: ", e);
        }
    }
}
