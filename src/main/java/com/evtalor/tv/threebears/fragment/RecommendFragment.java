/*
 * Builds the home recommendation tab: a vertical list of choice-video sections whose header holds
 * a banner. onCreateView sets up the list and banner, then loads the banner without cache; that
 * request's onStart starts the cached choice-video request, whose own onStart dismisses the
 * loading indicator shown first. Failures pass null to the banner or adapter. EventBus events
 * scroll the list or move focus to the banner, and the registration made in onCreateView ends in
 * onDestroy.
 */
package com.evtalor.tv.threebears.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.adater.ChoiceVideoAdapter;
import com.evtalor.tv.threebears.base.ItemClickListener;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.newmoudel.resp.IndexChoiceVideo;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.banner.BannerView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页推荐tab
 */
public class RecommendFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnKeyListener {

    private ChoiceVideoAdapter videoAdapter;
    private RecyclerView recyclerView;
    private BannerView bannerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_main_recommend, container, false);
        EventBus.getDefault().register(this);
        // Must run before loadBanner, because the request callbacks write into the bannerView and
        // videoAdapter it creates.
        initRecyclerView();
        loadBanner();
        return contentView;
    }

    private void loadBanner() {
        AppUtils.showLoading(getActivity());
        ReqOrderList reqOrderList = new ReqOrderList("TV", "indexBanner");
        reqOrderList.page = "1";
        reqOrderList.pagesize = "20";
        reqOrderList.setCacheEnable(false);
        reqOrderList.setUseCache(false);
        getModule(RequestService.class).request(getActivity(), reqOrderList, new TypedCallback<List<Video>>() {
            @Override
            public void onSuccess(List<Video> data, RequestError error) {
                bannerView.setBannerData(data);
                Logger.log("RecommendFragment", "onSuccess: " + data.size());
            }

            @Override
            public void onError(RequestError error) {
                bannerView.setBannerData(null);
                logMessage(error.message);
            }

            @Override
            public void onStart() {
                // The choice-video request is started from this callback's onStart, not after the
                // banner data arrives.
                loadChoiceVideos();
            }
        });
    }

    protected void loadChoiceVideos() {
        ReqOrderList reqOrderList = new ReqOrderList("TV", "indexChoiceVideo");
        reqOrderList.setCacheEnable(true);
        reqOrderList.setUseCache(true);
        getModule(RequestService.class).request(getActivity(), reqOrderList, new TypedCallback<List<IndexChoiceVideo>>() {
            @Override
            public void onSuccess(List<IndexChoiceVideo> data, RequestError error) {
                // Sections are appended to the adapter's items, after the banner header.
                videoAdapter.appendItems(data);
            }

            @Override
            public void onError(RequestError error) {
                videoAdapter.appendItems((List<IndexChoiceVideo>) null);
                logMessage(error.message);
            }

            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The string passed to the adapter is the tag recyclerViewScroll subscribes to.
        videoAdapter = new ChoiceVideoAdapter("ReqCenterVideoFocus");
        recyclerView.setAdapter(videoAdapter);
        // Called only after the adapter exists, because the banner goes in as its header.
        initBanner();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the banner is still shown and clickable, a scroll does nothing. The first
                // time it is not, a long toast with a custom layout says the back key returns to
                // the navigation bar, and the listener removes itself so the hint shows once per
                // list.
                if (bannerView != null && bannerView.getParent() != null) {
                    Logger.log("RecommendFragment", "onScrolled: " + ((ViewGroup) bannerView.getParent()).getY() + " getHeight=" +
                            bannerView.getHeight()
                            + bannerView.isShown() + bannerView.isClickable());
                    if (bannerView.isShown() && bannerView.isClickable())
                        return;
                    Toast toast = new Toast(getContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.back_transient_notification, null);
                    TextView tv= (TextView) view.findViewById(R.id.tv_message);
                    tv.setText(Html.fromHtml("按<font color='#FF8000'>\"返回键\"</font>可直接回到导航栏"));
                    toast.setView(view);
                    toast.show();
                    Logger.log("RecommendFragment", "onScrolled: " + view.findViewById(R.id.ll_msg_parent).getLayoutParams().width + " " +
                            view.findViewById(R.id.ll_msg_parent).getLayoutParams().height);
                    RecommendFragment.this.recyclerView.removeOnScrollListener(this);
                }
            }
        });
    }

    private void initBanner() {
        // Inflated with the list as parent for layout params but not attached; addHeader places
        // it.
        View headerView = inflater.inflate(R.layout.recommend_banner_view, recyclerView, false);
        bannerView = (BannerView) headerView.findViewById(R.id.banner_view);
        videoAdapter.addHeader(headerView);
        // The banner's keys go to onKey and its focus changes to onFocusChange.
        bannerView.setKeyListener(this);
        bannerView.setOnFocusChangeListener(this);
        bannerView.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<Video> bannerData = bannerView.getBannerData();
                // Clicks before data arrives, past the end of the data, or on null entries are
                // ignored.
                if (bannerData == null || position >= bannerData.size()) {
                    return;
                }
                Video video = bannerData.get(position);
                if (video != null)
                    playVideo(video.id);
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (v.getId() == R.id.banner_view) {
                            EventBus.getDefault().post(0, "setCurrentItem");
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        v.getId();
                        break;
                }
                break;
            case KeyEvent.ACTION_UP:
                return false;
        }
        return false;
    }

    public void playVideo(String id) {
        // A null or empty id logs a message instead of opening the video page.
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstants.VIDEO_ID, id);
            ActivityNavigator.startActivity(getContext(), VideoInfoActivity.class, bundle);
        } else {
            logMessage("无法获取相关视频信息!");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.banner_view:
                // When the banner gains focus, the list scrolls back to position 0, where the
                // banner header sits.
                if (hasFocus) {
                    recyclerView.smoothScrollBy(0, 0);
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    @Subscriber(tag = "ReqCenterVideoFocus")
    private void recyclerViewScroll(int position) {
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(position);
    }

    @Subscriber(tag = "ReqBannerFocus")
    private void reqBannerFocus(int keyCode) {
        if (bannerView != null)
            bannerView.requestFocus();
    }

    @Subscriber(tag = "MAIN_BANNER_SMOOTHSCROLL_TOTOP")
    private void smoothScrollToTop(int keyCode) {
        // bannerView and recyclerView are both set in initRecyclerView, so a non-null banner means
        // the list exists too.
        if (bannerView != null) {
            recyclerView.smoothScrollBy(0, 0);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then resets and drops the adapter.
        EventBus.getDefault().unregister(this);
        if (videoAdapter != null) videoAdapter.reset();
        videoAdapter = null;
    }
}
