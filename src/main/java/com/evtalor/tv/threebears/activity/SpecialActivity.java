/*
 * Shows a full-screen list of special topics with a header image and a video grid for the selected
 * topic. onCreate loads data only for a logged-in user: loadOrders requests up to 100 OrderList
 * entries from page 1, and bindList fills the title list when the data is not null. Selecting an
 * item loads its image into headImage and passes its id and type to one ShowGridItemFragment found
 * by the tag "tag". The selection also updates the arrows and title colors through highlightItem.
 * onKey drops key-downs that come within 500 ms of the last handled one, and forwards right
 * presses on the list to an OnRightKeyListener.
 */
package com.evtalor.tv.threebears.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.StringListAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.fragment.ShowGridItemFragment;
import com.evtalor.tv.threebears.newmoudel.OrderList;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.ImageComponext;
import com.evtalor.tv.threebears.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseTvActivity implements android.view.View.OnKeyListener {

    private SelfListView listView;
    /**
     * Index of the highlighted row, or -1 before any selection; highlightItem compares it with the
     * new index to reset the previous row's color.
     */
    private int selectedIndex = -1;
    private ImageView upArrow;
    private ImageView downArrow;
    private FragmentManager fragmentManager;
    /**
     * Set through setOnRightListener; while it is null, right presses on the list are still
     * consumed but do nothing.
     */
    private OnRightKeyListener rightListener;
    private List<OrderList> orderList;
    private StringListAdapter listAdapter;
    private List<String> titles;
    boolean isVisible = false;
    private ImageComponext headImage;
    /**
     * Height given to the list: the measured height of one row times eight.
     */
    private int itemHeight = 0;
    /**
     * Time of the last handled key-down in milliseconds; onKey consumes, without acting, any
     * key-down within 500 ms of it.
     */
    long lastKeyTime;
    String TAG = SpecialActivity.class.getSimpleName();

    public interface OnRightKeyListener {
        void onRightKey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        setContentView(R.layout.special);
        // Without a login nothing is requested, and the list is left unbound.
        if (getModule(UserSession.class).isLoggedIn()) {
            loadOrders();
        }
    }

    private void loadOrders() {
        if (!AppUtils.isNetworkConnected(getApplicationContext())) {
            logMessage("网络未连接！");
            return;
        }

        AppUtils.showLoading(this);
        ReqOrderList request = new ReqOrderList("TV", "orderList");
        request.page = "1";
        request.pagesize = "100";
        // onStart and onError both dismiss the loading indicator; onSuccess binds only non-null
        // data and otherwise leaves the screen unfilled.
        getModule(RequestService.class).request(this, request, new TypedCallback<List<OrderList>>() {
            @Override
            public void onSuccess(List<OrderList> data, RequestError error) {
                if (data != null) {
                    orderList = data;
                    bindList();
                }
            }

            @Override
            public void onError(RequestError cause) {
                AppUtils.dismissLoading();
            }

            @Override
            public void onStart() {
                AppUtils.dismissLoading();
            }
        });
    }

    private void bindList() {
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        downArrow = (ImageView) findViewById(R.id.down_arrow);
        listView = (SelfListView) findViewById(R.id.item_list);
        titles = new ArrayList<>();
        headImage = (ImageComponext) findViewById(R.id.game_head_img);
        headImage.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
        headImage.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));

        fragmentManager = getSupportFragmentManager();
        // Titles keep the order of orderList, so one list position indexes both.
        for (int i = 0; i < orderList.size(); i++) {
            titles.add(orderList.get(i).title);
        }
        if (listView != null) {
            listAdapter = new StringListAdapter(getApplicationContext(), titles, listView);
            listView.setAdapter(listAdapter);
            listView.setOnKeyListener(this);
            // For example, 60 px rows give a list height of 8 × 60 = 480 px, with the width fixed
            // at 300 px.
            itemHeight = 8 * measureItemHeight();
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(300, itemHeight);
            listView.setLayoutParams(params);
            // On each selection, the header image changes first, then the grid is loaded, then the
            // highlight moves.
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View v, int position, long arg3) {
                    headImage.loadImage(SpecialActivity.this, orderList.get(position).image);
                    loadVideos(position);
                    highlightItem(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }

            });
        }
    }

    /**
     * Inflates row 0 through the adapter with unspecified size limits and returns its measured
     * height; returns 0 when the list or its adapter is missing.
     */
    public int measureItemHeight() {
        if (listView != null) {
            ListAdapter mAdapter = listView.getAdapter();
            if (mAdapter != null) {
                View item = mAdapter.getView(0, null, listView);
                item.measure(0, 0);
                return item.getMeasuredHeight();
            }
        }
        return 0;
    }

    /**
     * The first item shows only the down arrow and the last shows only the up arrow; middle items
     * show both. Rows are found by the tag "text" + index, the new row is colored as selected, and
     * the previous selectedIndex row (none at first), if another one, is turned white.
     */
    public void highlightItem(int itemIndex) {
        if (itemIndex == 0) {
            if (upArrow.getVisibility() == View.VISIBLE) {
                upArrow.setVisibility(View.INVISIBLE);
                downArrow.setVisibility(View.VISIBLE);
            }
        } else if (itemIndex == titles.size() - 1) {
            if (downArrow.getVisibility() == View.VISIBLE) {
                downArrow.setVisibility(View.INVISIBLE);
                upArrow.setVisibility(View.VISIBLE);
            }
        } else if (itemIndex > 0 && itemIndex < titles.size() - 1) {
            if (downArrow.getVisibility() == View.INVISIBLE) {
                downArrow.setVisibility(View.VISIBLE);
            }
            if (upArrow.getVisibility() == View.INVISIBLE) {
                upArrow.setVisibility(View.VISIBLE);
            }
        }
        TextView text = (TextView) listView.findViewWithTag("text" + itemIndex);
        text.setTextColor(getResources().getColor(R.color.selected_color));
        if (selectedIndex >= 0 && selectedIndex != itemIndex) {
            text = (TextView) listView.findViewWithTag("text" + selectedIndex);
            text.setTextColor(getResources().getColor(R.color.color_white));
        }
        selectedIndex = itemIndex;
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setOnRightListener(OnRightKeyListener listener) {
        rightListener = listener;
    }

    private void loadVideos(int itemIndex) {
        if (orderList != null && orderList.size() > 0 && orderList.size() > itemIndex) {
            // The grid fragment is created and committed under the tag "tag" only when it is not
            // found; later selections reuse it and only pass in the new item's data.
            Fragment videoContainer = fragmentManager.findFragmentByTag("tag");
            if (videoContainer == null) {
                videoContainer = new ShowGridItemFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.sp_item, videoContainer, "tag");
                fragmentTransaction.commit();
            }
            ShowGridItemFragment gridFragment = (ShowGridItemFragment) videoContainer;
            gridFragment.initData(AppConstants.SPECIAL, orderList.get(itemIndex).id, orderList.get(itemIndex).type, this);
        } else {
            Logger.log(TAG, "Errror:orderVideos:" + orderList + " Size:" + orderList.size() + " Position" + itemIndex);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-downs within 500 ms of the last handled one are consumed without any action, and
        // every non-down event is consumed through the else branch as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (System.currentTimeMillis() - lastKeyTime) > 500) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is consumed only when it comes from the list; from other views it
                    // falls through to the default handling.
                    if (v == listView) {
                        if (rightListener != null) {
                            rightListener.onRightKey();
                        }
                        lastKeyTime = System.currentTimeMillis();
                        return true;
                    }
                    break;
                // Back finishes the screen, yet the method still returns false below.
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                // Down and up only choose the header image's slide direction for its next change;
                // moving the selection is left to the default handling.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    headImage.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
                    headImage.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    headImage.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_right_in));
                    headImage.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_left_out));
                    break;
                default:
                    break;
            }
            lastKeyTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Does nothing before bindList has found the list; otherwise it makes the list focusable and
     * moves focus to it.
     */
    public void requestListFocus() {
        if (listView != null) {
            listView.setFocusable(true);
            listView.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the entries in place and drops the reference when the screen is destroyed.
        if (orderList != null) {
            orderList.clear();
            orderList = null;
        }
    }
}
