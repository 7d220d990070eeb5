/*
 * Shows a paged grid of game videos for the list chosen in the host ContentInfoActivity, and
 * handles D-pad focus, highlighting and paging for it. showVideoList stores the list model, resets
 * paging and posts resetRunnable after 300 ms. With pendingReset true, the runnable calls
 * loadVideos, which fetches the first page and passes it to setupGrid. setupGrid builds the grid
 * on first use, shows it, then posts the runnable again with pendingReset false to clear the first
 * cell's background. Reaching a new bottom arms loadingMore, and the next item selection then
 * appends a page through loadMoreVideos. The grid is made focusable by the activity's right-key
 * callback and becomes non-focusable again whenever it loses focus.
 */
package com.evtalor.tv.threebears.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.newmoudel.req.ReqGameOrderVideo;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 内容片单
 */
public class GameVideoFragment extends BaseFragment implements
        View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Set only by setupActivityCallback, and only when gameType equals AppConstants.GAME by ==.
     */
    ContentInfoActivity contentActivity;

    public GridView gridView;

    public TextView anchorTypeView, videoTimeView, videoAllView;

    /**
     * Time of the last ACTION_DOWN that onKey let through; further presses within 400 ms of it are
     * consumed without action.
     */
    public long lastKeyTime;

    /**
     * Captured in onAttach; used for the right-key registration and to finish on Back.
     */
    Activity hostActivity;

    private VideoAdapter adapter;

    private OrderListModel orderListModel;

    /**
     * Backing list read directly by VideoAdapter: empty after onCreateView, replaced by
     * loadVideos, appended to by loadMoreVideos, set to null by resetRunnable and onDestroy (the
     * adapter then reports zero items).
     */
    private List<OrderVideo> videos;

    private View loadingView;

    private Handler handler;

    /**
     * Cell last cleared by clearItemBackground; restoreItem gives it the selectable background
     * again.
     */
    private View lastSelectedView;

    private String gameType = null;// 游戏类型

    /**
     * Position saved when the grid loses focus; its cell is restored when focus comes back.
     */
    private int savedPosition = 0;

    /**
     * Last selected position, recorded only while the grid is focusable.
     */
    private int currentPosition = 0;

    /**
     * One-based page number sent with each request; resetPaging sets it to 1 and loadMoreVideos
     * increments it before requesting.
     */
    private int page = 1;

    /**
     * totalItemCount at the last time the bottom was reached, so the same list length arms
     * loadingMore only once; set back to 0 when a page request fails.
     */
    private int lastScrollEnd = 0;

    /**
     * Armed by onScroll at a new bottom; cleared by loadMoreVideos when the request finishes.
     */
    private boolean loadingMore = false;

    private int pageSize = 30;

    /**
     * Picks the branch of resetRunnable: true reloads the list, false only clears the first
     * visible cell and then sets this back to true.
     */
    private boolean pendingReset = true;

    Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {

            if (pendingReset) {
                // A list that is already empty is kept rather than nulled; either way loadVideos
                // replaces it on success.
                if (videos != null && videos.size() > 0) {
                    videos.clear();
                    videos = null;
                }
                loadVideos();

            } else {

                // 愚蠢的切换一张图片到获得焦点时的状态
                View view = gridView.getChildAt(0);
                if (view != null) {
                    view.findViewById(R.id.grid_bg).setBackgroundResource(
                            R.color.color_transparency);
                }
                // Re-armed so the next post from showVideoList reloads instead of just repainting.
                pendingReset = true;

            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        hostActivity = activity;

    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(
                R.layout.fragment_content_item, null);

        loadingView = contentView.findViewById(R.id.loading_view);

        // Starts empty so the adapter counts zero items before the first load.
        videos = new ArrayList<OrderVideo>();
        initViews();
        return contentView;
    }

    private void initViews() {

        anchorTypeView = (TextView) contentView.findViewById(R.id.anchor_type);
        ContentInfoActivity activity = (ContentInfoActivity) getActivity();
        // The selected title is padded with spaces on both sides.
        anchorTypeView.setText("       " + activity.getSelectedTitle()
                + "      ");
        videoTimeView = (TextView) contentView.findViewById(R.id.video_time);
        videoAllView = (TextView) contentView.findViewById(R.id.video_all);
        TextView tvShowMenu = (TextView) contentView.findViewById(R.id.menu_choose);
        // Hint text built as HTML: white text with the menu key name in orange.
        tvShowMenu.setText(Html.fromHtml("<font color='#FFFFFF'>按</font>"
                + "<font color='#FF8000'> \"菜单键\" </font>"
                + "<font color='#FFFFFF'>筛选</font>"));
    }

    public void showVideoList(OrderListModel currentList, String type,
                              Context context) {
        gameType = type;
        // A null type or list leaves the current grid and its data as they are.
        if (gameType == null || currentList == null) {
            logMessage("没有数据");
            return;
        }
        orderListModel = currentList;
        // The handler is created on the first call and reused by setupGrid and onDestroy.
        if (null == handler)
            handler = new Handler();
        handler.postDelayed(resetRunnable, 300);
        // Paging is reset now, before the 300 ms post fires, so loadVideos requests page 1.
        resetPaging();

        // On later calls the existing grid is hidden behind the loading view until setupGrid shows
        // it again.
        if (null != gridView) {
            loadingView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

    }

    private void resetPaging() {
        savedPosition = 0;
        currentPosition = 0;
        page = 1;
        lastScrollEnd = 0;
        loadingMore = false;
    }

    /**
     * Fetches the next page with the same parameters as loadVideos and appends it; e.g. after page
     * 1 of 30 items it requests page 2 with pagesize 30.
     */
    private void loadMoreVideos() {
        if (!AppUtils.isNetworkConnected(getActivity())) {
            logMessage("网络断开请重连！");
            return;
        }
        if (orderListModel != null) {
            AppUtils.showLoading(getActivity());
            // The page counter is advanced before the request; a failed request steps it back and
            // re-arms paging, so the next selection at the bottom asks for that page again.
            page++;
            ReqGameOrderVideo ro = new ReqGameOrderVideo("Game", "orderVideo");
            // When game_id is empty the id sent is "0", otherwise the model's id; sort defaults to
            // "1" when empty.
            ro.id = TextUtils.isEmpty(orderListModel.game_id) ? "0"
                    : orderListModel.id;
            ro.game_id = ((ContentInfoActivity) getActivity()).selectedId;
            ro.type = orderListModel.type;
            ro.sort = TextUtils.isEmpty(orderListModel.sort) ? "1"
                    : orderListModel.sort;
            ro.page = "" + page;
            ro.pagesize = "" + pageSize;
            getModule(RequestService.class).request(getActivity(), ro,
                    new TypedCallback<List<OrderVideo>>() {

                        @Override
                        public void onSuccess(List<OrderVideo> data, RequestError error) {

                            // An empty or null page leaves the list unchanged.
                            if (videos != null && data != null) {
                                if (data.size() > 0)
                                    videos.addAll(data);
                            }

                            loadingMore = false;
                        }

                        @Override
                        public void onError(RequestError error) {
                            page--;
                            lastScrollEnd = 0;
                            AppUtils.dismissLoading();
                        }

                        @Override
                        public void onFinish() {
                            // The adapter is refreshed and the loading indicator dismissed once the
                            // page has arrived.
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            loadingMore = false;
                            AppUtils.dismissLoading();
                        }
                    });
        }
    }

    /**
     * Fetches the page held in page and replaces the whole list with it; without a network or a
     * list model it only hides the loading view.
     */
    private void loadVideos() {
        if (!AppUtils.isNetworkConnected(getActivity())) {
            logMessage("网络断开请重连！");
            loadingView.setVisibility(View.GONE);
            return;
        }
        if (orderListModel != null) {
            ReqGameOrderVideo ro = new ReqGameOrderVideo("Game", "orderVideo");
            ro.id = TextUtils.isEmpty(orderListModel.game_id) ? "0"
                    : orderListModel.id;
            ro.game_id = ((ContentInfoActivity) getActivity()).selectedId;
            ro.type = orderListModel.type;
            ro.sort = TextUtils.isEmpty(orderListModel.sort) ? "1"
                    : orderListModel.sort;
            ro.page = "" + page;
            ro.pagesize = "" + pageSize;

            getModule(RequestService.class).request(getActivity(), ro,
                    new TypedCallback<List<OrderVideo>>() {

                        @Override
                        public void onSuccess(List<OrderVideo> data, RequestError error) {
                            if (data != null) {
                                // The returned list becomes the adapter's data directly; a null
                                // result leaves the list and the loading view unchanged.
                                videos = data;
                                setupGrid();
                            }
                        }

                        @Override
                        public void onError(RequestError error) {
                            if (loadingView != null)
                                loadingView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onStart() {
                            // Dismisses a loading dialog that a paging request may have left
                            // showing.
                            AppUtils.dismissLoading();
                        }
                    });
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and wires the grid the first time, then shows it and refreshes the adapter on every
     * load.
     */
    private void setupGrid() {

        if (null == gridView) {
            gridView = (GridView) contentView.findViewById(R.id.specil_grid);
            adapter = new VideoAdapter();
            setupActivityCallback();

            gridView.setAdapter(adapter);
            // The grid starts non-focusable; only the activity's right-key callback makes it
            // focusable.
            gridView.setFocusable(false);
            gridView.setOnKeyListener(this);
            gridView.setOnFocusChangeListener(this);
            // Selection is drawn through cell backgrounds, so the built-in selector is
            // transparent.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    // Selections made while the grid is non-focusable are ignored.
                    if (gridView.isFocusable()) {
                        currentPosition = position;
                        // Needs at least 30 loaded items, one full page; e.g. with 30 items,
                        // reaching the bottom arms loadingMore and the next selection requests
                        // page 2.
                        if (loadingMore && videos != null
                                && (videos.size() > 30 || videos.size() == 30)) {
                            loadMoreVideos();
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Bundle bundle = new Bundle();
                    // The clicked video's id is passed to VideoInfoActivity.
                    bundle.putString(AppConstants.VIDEO_ID,
                            videos.get(position).id);
                    ActivityNavigator.startActivity(getActivity(),
                            VideoInfoActivity.class, bundle);
                }
            });
        }

        // Set on every call, replacing the listener from the previous load.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            /**
             * 滚动到底部时标记可加载下一页
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: first visible 24, visible 6, total 30 gives 30 == 30, so loadingMore is
                // armed once and lastScrollEnd becomes 30; after page 2 arrives the total is 60
                // and the bottom arms it again.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (lastScrollEnd != totalItemCount) {
                        loadingMore = true;
                        lastScrollEnd = totalItemCount;
                    }
                }
            }
        });

        if (gridView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

        }
        if (adapter != null)
            adapter.notifyDataSetInvalidated();

        // The second post takes the repaint branch of resetRunnable, which sets pendingReset back
        // to true.
        pendingReset = false;
        handler.postDelayed(resetRunnable, 100);

    }

    /**
     * Builds a fresh view for position 0 and measures it with size 0 and mode UNSPECIFIED; returns
     * 0 when there is no grid or adapter.
     */
    public int measureItemHeight() {

        if (gridView != null) {
            ListAdapter adapter = gridView.getAdapter();
            if (adapter == null)
                return 0;
            View itemView = adapter.getView(0, null, gridView);

            if (null != itemView) {
                itemView.measure(0, 0);

                return itemView.getMeasuredHeight();

            }
        }
        return 0;
    }

    public void clearItemBackground(int position) {

        if (gridView != null) {

            // Cells are found by the position tag set in getView; a position whose cell is not
            // currently on screen finds nothing.
            RelativeLayout rl = (RelativeLayout) gridView
                    .findViewWithTag(position + "");
            if (rl != null) {
                rl.setBackgroundResource(R.color.color_transparency);
                lastSelectedView = rl;
            }
        }
    }

    /**
     * Gives the cell at position and the last cleared cell the selectable background again.
     */
    public void restoreItem(int position) {

        if (gridView != null) {

            RelativeLayout rl = (RelativeLayout) gridView
                    .findViewWithTag(position + "");
            if (rl != null)
                rl.setBackgroundResource(R.drawable.select_choose_game_bg);
            if (lastSelectedView != null) {
                lastSelectedView
                        .setBackgroundResource(R.drawable.select_choose_game_bg);

            }
        }
    }

    private void setupActivityCallback() {

        // Registers the right-key callback with the host activity only for this type.
        if (gameType == AppConstants.GAME) {
            contentActivity = (ContentInfoActivity) hostActivity;
            contentActivity
                    .setRightKeyListener(new ContentInfoActivity.OnRightKeyListener() {

                        @Override
                        public void onRightKey() {
                            // Focus moves into the grid only when it is non-focusable and has
                            // items.
                            if (null != gridView && !gridView.isFocusable()) {
                                if (videos != null && videos.size() > 0) {
                                    gridView.setFocusable(true);
                                    gridView.requestFocus();
                                }
                            }

                        }
                    });
        }

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (null != gridView) {
            // Cleared so that the next setupGrid builds the grid again from the new view.
            gridView = null;
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (null != handler) {
            // Removes pending posts so resetRunnable does not run after destroy.
            handler.removeCallbacks(resetRunnable);
            handler = null;
        }
        if (videos != null) {
            videos.clear();
            videos = null;
        }

    }

    /**
     * Throttles key presses to one every 400 ms and hands focus back to the activity at the left
     * edge; returns true to consume a key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (System.currentTimeMillis() - lastKeyTime) > 400) {
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {// 左
                // Hands focus to the activity's list at position 0 or in the first column from
                // position 3 on; e.g. with 3 columns, left at 0, 3 or 6 leaves the grid, while
                // left at 4 moves within it.
                if (gridView.getSelectedItemPosition() == 0
                        || (gridView.getSelectedItemPosition()
                        % gridView.getNumColumns() == 0 && gridView
                        .getSelectedItemPosition() >= 3)) {
                    ((ContentInfoActivity) getActivity()).focusList();
                    return true;
                }

            } else if (KeyEvent.KEYCODE_BACK == keyCode) {
                // Back closes the host activity.
                hostActivity.finish();
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                if (gridView != null) {

                    if (gridView.isFocused()) {
                        // Scrolls one row plus 10 dp over 1000 ms; returning false lets the grid
                        // also move its selection.
                        gridView.smoothScrollBy(measureItemHeight()
                                + ActivityNavigator.dpToPx(10f), 1000);
                    }

                }

            } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                if (gridView != null) {

                    if (gridView.isFocused()) {
                        gridView.smoothScrollBy(
                                -measureItemHeight()
                                        - ActivityNavigator.dpToPx(10f),
                                1000);
                    }

                }

            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // 显示menu
                showMenu();
                return true;

            }
            // Keys that return true above leave lastKeyTime unchanged.
            lastKeyTime = System.currentTimeMillis();
            return false;

        }
        // An ACTION_DOWN inside the 400 ms window is consumed; ACTION_UP is not.
        return event.getAction() == KeyEvent.ACTION_UP ? false : true;
    }

    private void showMenu() {

        ContentInfoActivity cia = (ContentInfoActivity) getActivity();
        // Menu screen 3 is requested only when no menu is showing already.
        if (!cia.menuShowing) {
            cia.showMenuFragment(3);
        }

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            if (view == gridView) {
                restoreItem(savedPosition);
            }
        } else {
            // On focus loss the highlight is cleared, the position is saved, and the grid is made
            // non-focusable until the right key restores it.
            if (view == gridView) {
                clearItemBackground(currentPosition);
                gridView.setFocusable(false);
                savedPosition = currentPosition;

            }
        }

    }

    /**
     * Reads the fragment's videos field at each call, so swapping that list is enough to change
     * what it shows.
     */
    class VideoAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return videos == null ? 0 : videos.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VideoViewHolder vvh;
            // A new cell is inflated only when none is recycled; its child views are cached in a
            // holder stored as the view tag.
            if (null == convertView) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_game_list, null);
                vvh = new VideoViewHolder();

                vvh.image = (ImageView) convertView.findViewById(R.id.item_img);
                vvh.duration = (TextView) convertView
                        .findViewById(R.id.gird_video_time);
                vvh.dayTime = (TextView) convertView
                        .findViewById(R.id.gird_day_time);
                vvh.title = (TextView) convertView
                        .findViewById(R.id.gird_video_title);
                vvh.background = (RelativeLayout) convertView
                        .findViewById(R.id.grid_bg);
                convertView.setTag(vvh);
            } else {
                vvh = (VideoViewHolder) convertView.getTag();
            }
            AppUtils.loadImage(getActivity(), videos.get(position).image,
                    vvh.image);
            vvh.duration.setText(videos.get(position).duration);
            vvh.title.setText(videos.get(position).title);
            vvh.dayTime.setText(videos.get(position).publish_time);
            // Each cell's background carries its position as a string tag so clearItemBackground
            // and restoreItem can find it; recycled views are re-tagged on every bind.
            vvh.background.setTag(position + "");

            return convertView;
        }

        class VideoViewHolder {
            ImageView image;
            TextView duration;
            TextView title;
            TextView dayTime;
            RelativeLayout background;
        }

    }

}
