/*
 * Shows search results for one keyword in two tabs: videos in a two-column grid and anchors in a
 * four-column grid. Each grid sits inside an AutoLoadRefreshLayout that tracks its page count. A
 * keyword arrives as a "search_word" EventBus event; searchContent stores it, resets both layouts'
 * paging, saves the word to SearchHistory and requests the first page of both lists. Later pages
 * come from each layout's onLoadMore, which reuses the stored keyword. Focusing a tab checks it
 * and swaps which list is visible, DPAD_RIGHT into an empty list is blocked, and clicking an item
 * opens its detail activity.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.AnchoInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.base.BaseViewHolder;
import com.evtalor.tv.threebears.base.HeadFootRecyclerAdapter;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.SearchHistory;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.newmoudel.SearchAnchor;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqAnchorSearch;
import com.evtalor.tv.threebears.newmoudel.req.ReqSearchVideo;
import com.evtalor.tv.threebears.newmoudel.req.SearchWord;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.refreshload.AutoLoadRefreshLayout;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchResultFragment extends BaseFragment implements View.OnFocusChangeListener,
        View.OnKeyListener {
    @BindView(R.id.rb_anchor)
    RadioButton mRbAnchor;
    @BindView(R.id.rb_video)
    RadioButton mRbVideo;
    @BindView(R.id.rg_result_tab)
    RadioGroup mRgResultTab;
    @BindView(R.id.video_recycler)
    RecyclerView mVideoRecycler;
    @BindView(R.id.anchor_recycler)
    RecyclerView mAnchorRecycler;
    private VideoAdapter videoAdapter;
    private AnchorAdapter anchorAdapter;
    /**
     * Holds the last keyword received from the bus. Both loaders return without a request while it
     * is null or empty, so onLoadMore does nothing before the first search.
     */
    private String keyword;
    /**
     * These are the parents of the two grids, kept so the loaders can read paging state and the
     * tab focus handler can switch visibility.
     */
    private AutoLoadRefreshLayout videoLayout;
    private AutoLoadRefreshLayout anchorLayout;

    public static Fragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRbVideo.setOnFocusChangeListener(this);
        mRbAnchor.setOnFocusChangeListener(this);
        mRgResultTab.setOnFocusChangeListener(this);
        mRbVideo.setOnKeyListener(this);
        mRbAnchor.setOnKeyListener(this);

        videoAdapter = new VideoAdapter();
        mVideoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager
                .VERTICAL, false));
        mVideoRecycler.setAdapter(videoAdapter);

        // The grid's direct parent in fragment_search_result must be an AutoLoadRefreshLayout, or
        // this cast throws ClassCastException.
        videoLayout = (AutoLoadRefreshLayout) mVideoRecycler.getParent();
        videoLayout.setEmptyText("无相关视频");
        // onLoadMore shows the loading indicator and then calls loadVideos, which reads the page
        // to request from this layout.
        videoLayout.setOnAutoRefreshListener(new AutoLoadRefreshLayout.LoadListenerAdapter() {
            @Override
            public void onLoadMore(AutoLoadRefreshLayout layout, View middleView, int pageIndex) {
                AppUtils.showLoading(getContext());
                loadVideos();
            }
        });


        anchorAdapter = new AnchorAdapter();
        mAnchorRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager
                .VERTICAL, false));
        mAnchorRecycler.setAdapter(anchorAdapter);
        anchorLayout = (AutoLoadRefreshLayout) mAnchorRecycler.getParent();
        anchorLayout.setEmptyText("无相关主播");
        anchorLayout.setOnAutoRefreshListener(new AutoLoadRefreshLayout.LoadListenerAdapter() {
            @Override
            public void onLoadMore(AutoLoadRefreshLayout layout, View middleView, int pageIndex) {
                AppUtils.showLoading(getContext());
                loadAnchors();
            }
        });
    }

    /**
     * Needs the view to exist and a tab to be checked, because focus moves to the checked radio
     * button found through getView(). The word is saved to history before either request is sent,
     * whatever the requests return.
     */
    @Subscriber(tag = "search_word")
    private void searchContent(String keyword) {
        this.keyword = keyword;
        AppUtils.showLoading(getContext());
        View checkedRb = getView().findViewById(mRgResultTab.getCheckedRadioButtonId());
        checkedRb.requestFocus();

        // The reset comes before the loads because both loads read getPageCount for the page to
        // request. Their onSuccess also uses isFirstPage to choose between replacing and appending
        // items.
        videoLayout.resetLoad();
        anchorLayout.resetLoad();
        SearchHistory module = getModule(SearchHistory.class);
        module.addWord(new SearchWord(keyword));
        loadVideos();
        loadAnchors();
    }

    private void loadVideos() {
        // Also returns when called before onViewCreated has set the layout.
        if (TextUtils.isEmpty(keyword) || videoLayout == null) {
            return;
        }
        ReqSearchVideo reqSearchVideo = new ReqSearchVideo();
        reqSearchVideo.keyword = keyword;
        // Page number and page size come from the layout's current state and are sent as strings.
        // Each call sends one request, so each onLoadMore asks for a single page.
        reqSearchVideo.page = videoLayout.getPageCount() + "";
        reqSearchVideo.pagesize = videoLayout.getPageSize() + "";
        getModule(RequestService.class)
                .request(getContext(), reqSearchVideo, new TypedCallback<List<Video>>() {
                    @Override
                    public void onSuccess(List<Video> data, RequestError error) {
                        // The first page replaces the adapter contents and later pages are
                        // appended. setLoadOver then receives the same list so the layout can
                        // update its paging state from it.
                        if (videoLayout.isFirstPage()) {
                            videoAdapter.setItems(data);
                        } else {
                            videoAdapter.appendItems(data);
                        }
                        videoLayout.setLoadOver(data);
                    }

                    @Override
                    public void onError(RequestError error) {
                        // A failed first page empties the list, so results from the previous
                        // keyword are not left on screen. A failed later page keeps what is
                        // already loaded and only ends the loading state.
                        if (videoLayout != null) {
                            if (videoLayout.isFirstPage() && videoAdapter != null) {
                                videoAdapter.setItems(null);
                            }
                            videoLayout.finishLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the loading indicator shown by
                        // searchContent or onLoadMore is dismissed either way.
                        super.onFinish();
                        AppUtils.dismissLoading();
                    }
                });
    }

    /**
     * Same flow as loadVideos, applied to the anchor grid, its adapter and its layout.
     */
    public void loadAnchors() {
        if (TextUtils.isEmpty(keyword) || anchorLayout == null) {
            return;
        }
        ReqAnchorSearch reqAnchorSearch = new ReqAnchorSearch();
        reqAnchorSearch.keyword = keyword;
        reqAnchorSearch.page = anchorLayout.getPageCount() + "";
        reqAnchorSearch.pagesize = anchorLayout.getPageSize() + "";
        getModule(RequestService.class)
                .request(getContext(), reqAnchorSearch, new TypedCallback<List<SearchAnchor>>() {
                    @Override
                    public void onSuccess(List<SearchAnchor> data, RequestError error) {
                        if (anchorLayout.isFirstPage()) {
                            anchorAdapter.setItems(data);
                        } else {
                            anchorAdapter.appendItems(data);
                        }
                        anchorLayout.setLoadOver(data);
                    }

                    @Override
                    public void onError(RequestError error) {
                        if (anchorLayout != null) {
                            if (anchorLayout.isFirstPage()) {
                                anchorAdapter.setItems(null);
                            }
                            anchorLayout.finishLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AppUtils.dismissLoading();
                    }
                });
    }

    /**
     * A focused tab gets the focus underline drawable and is checked. The focused tab alone
     * decides which layout is visible, and the other layout is set to GONE. When the RadioGroup
     * itself takes focus, it passes focus to the checked button, which runs this method again for
     * that button. Losing focus only removes the drawable, and the tab stays checked.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v.getId() == R.id.rb_video || v.getId() == R.id.rb_anchor) {
                RadioButton rb = (RadioButton) v;
                rb.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, R.drawable.main_tab_focus);
                rb.setChecked(true);
            }
            if (v.getId() == R.id.rb_video) {
                videoLayout.setVisibility(View.VISIBLE);
                anchorLayout.setVisibility(View.GONE);
            } else if (v.getId() == R.id.rb_anchor) {
                videoLayout.setVisibility(View.GONE);
                anchorLayout.setVisibility(View.VISIBLE);
            } else if (v == mRgResultTab) {
                int checkedRadioButtonId = mRgResultTab.getCheckedRadioButtonId();
                View checkedRb = getView().findViewById(checkedRadioButtonId);
                checkedRb.requestFocus();
            }
        } else {
            if (v.getId() == R.id.rb_video || v.getId() == R.id.rb_anchor) {
                ((RadioButton) v).setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Consuming DPAD_RIGHT on a tab whose adapter has no items keeps focus on the tab. Any
        // other key, or a tab with items, returns false so normal focus search moves into the
        // list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // block moving right into an empty result list
            HeadFootRecyclerAdapter adapter = null;
            if (v == mRbAnchor) {
                adapter = anchorAdapter;
            } else if (v == mRbVideo) {
                adapter = videoAdapter;
            }
            if (adapter != null && adapter.getItemCount() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Both adapters are then reset and their fields set
        // to null.
        EventBus.getDefault().unregister(this);
        if (videoAdapter != null) {
            videoAdapter.reset();
        }
        if (anchorAdapter != null) {
            anchorAdapter.reset();
        }
        anchorAdapter = null;
        videoAdapter = null;
    }

    class VideoAdapter extends HeadFootRecyclerAdapter<VideoAdapter.ViewHolder, Video> {
        /**
         * Time of the last accepted DPAD_DOWN. It lives on the adapter, so every video holder
         * shares one throttle.
         */
        long lastKeyTime;

        VideoAdapter() {
            super(R.layout.item_search_video_view);
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

        /**
         * Only position, the index into the data items, is used here; absPosition is ignored.
         */
        @Override
        public void bindItem(ViewHolder holder, int position, int absPosition) {
            Video item = getItem(position);
            ServiceManager.getInstance().getService(ImageLoader.class)
                    .loadImage(holder.mIvVideo.getContext(), holder.mIvVideo, item
                            .image, R.drawable.default_img);
            holder.mTvVideoDate.setText(item.publish_time);
            holder.mTvVideoTime.setText(item.duration);
            holder.mTvVideoTitle.setText(item.title);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.iv_video)
            ImageView mIvVideo;
            @BindView(R.id.tv_video_date)
            TextView mTvVideoDate;
            @BindView(R.id.tv_video_time)
            TextView mTvVideoTime;
            @BindView(R.id.tv_video_title)
            TextView mTvVideoTitle;@BindView(R.id.rl_child)
            RelativeLayout mRlChild;
            /**
             * Both animations are loaded once per holder and reused on each focus change.
             */
            private Animation zoomInAnimation;
            private Animation zoomOutAnimation;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                zoomInAnimation = AnimationUtils.loadAnimation(VideoAdapter.this.context, R.anim
                        .search_video_to_big);
                zoomOutAnimation = AnimationUtils.loadAnimation(VideoAdapter.this.context, R.anim
                        .search_video_to_small);
                // Focus is tracked on the inner rl_child view, but the zoom runs on the whole item
                // view. clearAnimation stops an unfinished zoom before the next one starts.
                // Gaining focus also scrolls the grid to the focused item's adapter position.
                mRlChild.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemView.clearAnimation();
                        if (hasFocus) {
                            itemView.startAnimation(zoomInAnimation);
                            int pos = getAdapterPosition();
                            mVideoRecycler.smoothScrollToPosition(pos);
                        } else {
                            itemView.startAnimation(zoomOutAnimation);
                        }
                    }
                });
                mRlChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the id sent under
                        // AppConstants.VIDEO_ID belongs to the item currently bound to this
                        // holder.
                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.VIDEO_ID, videoAdapter.getItem(getAdapterPosition()).id);
                        ActivityNavigator.startActivity(getActivity(), VideoInfoActivity.class, bundle);
                    }
                });
                mRlChild.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        // throttle repeated DPAD_DOWN presses to one per 400 ms
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Example: an accepted press at 1000 ms sets lastKeyTime. A press at
                            // 1300 ms (300 ≤ 400) is consumed, so focus does not move and the time
                            // is not updated. A press at 1500 ms (500 > 400) passes and becomes
                            // the new lastKeyTime.
                            if (System.currentTimeMillis() - lastKeyTime <= 400) {
                                return true;
                            }
                            lastKeyTime = System.currentTimeMillis();
                        }
                        return false;
                    }
                });
            }

        }
    }

    class AnchorAdapter extends HeadFootRecyclerAdapter<AnchorAdapter.ViewHolder, SearchAnchor> {

        AnchorAdapter() {
            super(R.layout.item_search_anchor_view);
        }

        @Override
        public ViewHolder createViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

        @Override
        public void bindItem(ViewHolder holder, int position, int absPosition) {
            SearchAnchor item = getItem(position);
            // Loads the anchor image with default_img as the placeholder. It uses the fragment's
            // context, while the video adapter uses the image view's context.
            ServiceManager.getInstance().getService(ImageLoader.class)
                    .loadImage(SearchResultFragment.this.getContext(), holder.mIvAnchorImg, item
                            .image, R.drawable.default_img);
            holder.mTvAnchorName.setText(item.name);
        }

        class ViewHolder extends BaseViewHolder {
            @BindView(R.id.iv_anchor_img)
            ImageView mIvAnchorImg;
            @BindView(R.id.tv_anchor_name)
            TextView mTvAnchorName;
            private Animation zoomInAnimation;
            private Animation zoomOutAnimation;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Anchor items take focus, clicks and the zoom on the image view itself, while
                // video items use rl_child and zoom the whole item.
                zoomInAnimation = AnimationUtils.loadAnimation(AnchorAdapter.this.context, R.anim
                        .main_video_to_big);
                zoomOutAnimation = AnimationUtils.loadAnimation(AnchorAdapter.this.context, R.anim
                        .main_video_to_small);
                mIvAnchorImg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.clearAnimation();
                        if (hasFocus) {
                            v.startAnimation(zoomInAnimation);
                            int pos = getAdapterPosition();
                            mAnchorRecycler.smoothScrollToPosition(pos);
                        } else {
                            v.startAnimation(zoomOutAnimation);
                        }
                    }
                });
                mIvAnchorImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The anchor item is passed whole under the key "ancho"; SearchAnchor is
                        // Serializable.
                        bundle.putSerializable("ancho", anchorAdapter.getItem(getAdapterPosition()));
                        ActivityNavigator.startActivity(getActivity(), AnchoInfoActivity.class, bundle);
                    }
                });
            }
        }
    }
}
