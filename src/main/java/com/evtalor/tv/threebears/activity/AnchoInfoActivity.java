/*
 * Shows the videos of one anchor, passed in the intent as the serializable extra "ancho", in a
 * three-column grid that loads more pages on scroll. onCreate sets the title, then calls
 * initRecycler, then loadVideos. That order matters because loadVideos reads its page number and
 * size from the refresh layout that initRecycler finds. Each reply replaces the grid on the first
 * page and appends on later ones, then hands the list back to the layout.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.AnchorVideoAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.newmoudel.SearchAnchor;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderVideo;
import com.evtalor.tv.threebears.view.refreshload.AutoLoadRefreshLayout;

import java.util.List;

public class AnchoInfoActivity extends BaseTvActivity {
    private TextView titleView;
    private SearchAnchor anchor;
    private AutoLoadRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnchorVideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ancho_list_video);
        titleView = (TextView) findViewById(R.id.ancho_name);
        anchor = (SearchAnchor) getIntent().getSerializableExtra("ancho");
        if (anchor != null){
            // The anchor name is wrapped in curly quotes inside a font-colour tag, followed by a
            // suffix, and rendered through Html.fromHtml.
            titleView.setText(Html.fromHtml("<font color='#FF8000'>"+"\u201c "+anchor.name+" \u201d"+"</font>"+"的搜索结果"));
        }
        //结构化表
        initRecycler();
        //数据加载
        loadVideos();
    }

    /**
     * The loading indicator is shown first; the request is sent only when an anchor was passed in.
     * Paging values are read from the refresh layout on each call, so the same method serves both
     * the first load and every load-more.
     */
    private void loadVideos() {
        AppUtils.showLoading(this);
        if (anchor != null) {
            // 加载主播视频
            ReqOrderVideo reqOrderVideo = new ReqOrderVideo();
            reqOrderVideo.type = "1";
            reqOrderVideo.id = anchor.id;
            reqOrderVideo.page = refreshLayout.getPageCount()+"";
            reqOrderVideo.pagesize = refreshLayout.getPageSize() + "";
            getModule(RequestService.class).request(this, reqOrderVideo, new TypedCallback<List<OrderVideo>>() {
                @Override
                public void onSuccess(List<OrderVideo> orderVideo, RequestError error) {
                    // The refresh layout, not this class, decides whether this reply is for the
                    // first page.
                    if (refreshLayout.isFirstPage()) {
                        videoAdapter.setItems(orderVideo);
                    } else {
                        videoAdapter.appendItems(orderVideo);
                    }
                    refreshLayout.setLoadOver(orderVideo);
                }

                @Override
                public void onError(RequestError error) {
                    // A failed first page empties the grid, while a failed later page keeps what
                    // is shown. Either way finishLoading ends the load.
                    if (refreshLayout.isFirstPage()){
                        videoAdapter.setItems(null);
                    }
                    refreshLayout.finishLoading();
                }

                @Override
                public void onStart() {
                    AppUtils.dismissLoading();
                }
            });
        }
    }

    /**
     * Sets up a vertical grid with three columns. The refresh layout is taken as the
     * RecyclerView's direct parent and cast, so the layout file must nest the RecyclerView
     * directly inside an AutoLoadRefreshLayout.
     */
    protected void initRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoAdapter = new AnchorVideoAdapter(this);
        recyclerView.setAdapter(videoAdapter);
        refreshLayout = (AutoLoadRefreshLayout) recyclerView.getParent();
        refreshLayout.setOnAutoRefreshListener(new AutoLoadRefreshLayout.LoadListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(AutoLoadRefreshLayout refreshLayout, View view, int page) {
                // The page argument is ignored; loadVideos asks the layout for the page itself.
                loadVideos();
            }
        });
    }
    /**
     * Resets the adapter before dropping it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoAdapter != null) {
            videoAdapter.reset();
        }
        videoAdapter = null;
    }
}
