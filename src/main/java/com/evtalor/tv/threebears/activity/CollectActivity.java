/*
 * Shows the logged-in user's collected videos in a three-column grid that loads more pages on
 * scroll. The grid is built in every case, but the first request is sent only when the session is
 * logged in. Every load reads page and size from the refresh layout, replaces items on the first
 * page and appends them on later ones.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.AnchorVideoAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.newmoudel.req.ReqPages;
import com.evtalor.tv.threebears.view.refreshload.AutoLoadRefreshLayout;

import java.util.List;

public class CollectActivity extends BaseTvActivity {
    private AutoLoadRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnchorVideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect);
        initRecycler();
        if (getModule(UserSession.class).isLoggedIn()) {
            // When logged out the grid stays empty, and load-more is the only path that can call
            // the loader.
            loadCollectedVideos();
        }
    }

    private void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new AnchorVideoAdapter(this);
        recyclerView.setAdapter(videoAdapter);
        // The cast requires the RecyclerView to sit directly inside an AutoLoadRefreshLayout.
        refreshLayout = (AutoLoadRefreshLayout) recyclerView.getParent();
        refreshLayout.setOnAutoRefreshListener(new AutoLoadRefreshLayout.LoadListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(AutoLoadRefreshLayout refreshLayout, View view, int page) {
                loadCollectedVideos();
            }
        });
    }

    private void loadCollectedVideos() {
        // The request names its target by these two strings; paging values are added below.
        ReqPages reqPages = new ReqPages("User", "collectVideoList");
        // Page and size come from the refresh layout on each call, so the same method serves the
        // first load and later pages.
        reqPages.page = refreshLayout.getPageCount() + "";
        reqPages.pagesize = refreshLayout.getPageSize() + "";
        getModule(RequestService.class).request(this, reqPages, new TypedCallback<List<OrderVideo>>() {
            @Override
            public void onSuccess(List<OrderVideo> orderVideos, RequestError error) {
                if (refreshLayout.isFirstPage()) {
                    videoAdapter.setItems(orderVideos);
                } else {
                    videoAdapter.appendItems(orderVideos);
                }
                // Runs after the adapter is updated, for both replacing and appending.
                refreshLayout.setLoadOver(orderVideos);
            }

            @Override
            public void onError(RequestError error) {
                // Only a failed first page empties the grid; finishLoading ends the load in both
                // cases.
                if (refreshLayout.isFirstPage()){
                    videoAdapter.setItems(null);
                }
                refreshLayout.finishLoading();
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoAdapter != null) {
            videoAdapter.reset();
        }
        videoAdapter = null;
    }
}
