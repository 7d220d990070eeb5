/*
 * Shows a fullscreen list of anchors fetched from the server. As the remote moves through the
 * list, it loads the selected anchor's image and shows that anchor's videos in a grid fragment.
 * Loading starts in onCreate only when the session is logged in, and views are wired only after a
 * non-empty reply, so every view field stays null until then. Each selection drives the image
 * switcher, then the single fragment tagged "tag" that is reused for all anchors, then the arrow
 * and text-colour state. Key presses are throttled to one per 500 ms, and right presses go to a
 * listener set through setRightKeyListener.
 */
package com.evtalor.tv.threebears.activity;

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
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.fragment.ShowGridItemFragment;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.AnchorInfo;
import com.evtalor.tv.threebears.newmoudel.req.ReqAnchoList;
import com.evtalor.tv.threebears.view.ImageComponext;
import com.evtalor.tv.threebears.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class AnchoActivity extends BaseTvActivity implements View.OnKeyListener {
    private SelfListView itemList;
    private StringListAdapter adapter;
    /**
     * Titles shown in the list, built in initViews in the same order as anchors, so one list
     * position indexes both.
     */
    private List<String> names ;
    private FragmentManager fragmentManager;
    /**
     * May be null; a right press on the list is still consumed, with no action.
     */
    OnRightKeyListener rightKeyListener;
    /**
     * Time in milliseconds of the last key press onKey accepted; presses within 500 ms of it are
     * dropped.
     */
    long lastKeyTime;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Starts true so that the first selection at position 0 clears the up arrow.
     */
    private boolean upArrowShown = true;
    private ImageComponext imageSwitcher;
    boolean loaded = false;
    private List<AnchorInfo> anchors;
    /**
     * Set in initViews to eight measured row heights.
     */
    private int itemHeight = 0;
    /**
     * Stays -1 until the first selection, so the first call recolours no previous row.
     */
    private int lastSelected = -1;
    String tag = "AnchoActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ancho);
        // When logged out nothing is requested, and the layout stays without data or listeners.
        if (getModule(UserSession.class).isLoggedIn()){
            loadAnchors();
        }
    }

    /**
     * With no network it only logs a not-connected message. Otherwise it shows the loading
     * indicator and requests page 1 with up to 100 anchors. Only a non-null, non-empty reply
     * replaces anchors and runs initViews.
     */
    private void loadAnchors() {
        if (!AppUtils.isNetworkConnected(getApplicationContext())){
            logMessage("网络未连接！");
        }else {
            AppUtils.showLoading(this);
            ReqAnchoList reqAnchoList = new ReqAnchoList();
            reqAnchoList.page = "1";
            reqAnchoList.pagesize = "100";
            getModule(RequestService.class).request(this, reqAnchoList, new TypedCallback<List<AnchorInfo>>() {
                @Override
                public void onSuccess(List<AnchorInfo> data, RequestError error) {
                    if (data != null && data.size() > 0){
                        anchors = data;
                        // initViews reads anchors, so it must run only after the assignment above.
                        initViews();
                    }
                }

                @Override
                public void onError(RequestError error) {
                    logMessage(error.message);
                    AppUtils.dismissLoading();
                }

                @Override
                public void onStart() {
                    AppUtils.dismissLoading();
                }
            });
        }

    }

    /**
     * Wires the list, arrows and image switcher from the loaded anchors. It must run after anchors
     * is set, because it reads anchors.size() to build names.
     */
    private void initViews() {
        upArrow = (ImageView) findViewById(R.id.ancho_up_arrow);
        downArrow = (ImageView) findViewById(R.id.ancho_down_arrow);
        itemList = (SelfListView) findViewById(R.id.ancho_item_list);
        imageSwitcher = (ImageComponext) findViewById(R.id.ancho_img);
        // These are the default slide directions; onKey swaps them for each direction key before
        // the selection changes.
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right));
        names = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < anchors.size(); i++) {
            names.add(anchors.get(i).name);
        }
        if (itemList != null) {
            adapter = new StringListAdapter(getApplicationContext(), names,itemList);
            itemList.setAdapter(adapter);
            itemList.setOnKeyListener(this);
            // measureItemHeight reads the adapter's first row, so the adapter must be set just
            // above. For example, a 40-pixel row gives a list 320 pixels tall (eight rows) and 300
            // pixels wide.
            itemHeight = measureItemHeight() * 8;
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(300, itemHeight);
            itemList.setLayoutParams(param);
            itemList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // The position indexes anchors directly because names was built in anchor order.
                // Order here is image first, then the video fragment, then the highlight.
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // 图片加载
                    imageSwitcher.loadImage(AnchoActivity.this,anchors.get(position).image);
                    //显示选中主播对应的视频列表
                    showAnchorVideos(position);
                    updateSelection(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }



    /**
     * Position 0 clears the up arrow, the last position hides the down arrow, and any middle
     * position restores both. With three items, moving 0→1→2 clears the up arrow, then restores
     * it, then hides the down arrow. A one-item list only ever matches the first branch. The row
     * to colour is found by the tag "text"+position among the list's child views, so such a view
     * must be present.
     */
    public void updateSelection(int selected) {
        if (selected == 0) {
            if (upArrowShown) {
                upArrow.setBackgroundResource(android.R.color.transparent);
                upArrowShown = false;
            }
        } else if (selected == names.size() - 1) {
            if (downArrow.getVisibility() == View.VISIBLE) {
                downArrow.setVisibility(View.INVISIBLE);
            }
        } else if (selected > 0 && selected < names.size() -1) {
            if (downArrow.getVisibility() == View.INVISIBLE) {
                downArrow.setVisibility(View.VISIBLE);
            }
            if (!upArrowShown) {
                upArrow.setBackgroundResource(R.drawable.up_arrow);
                upArrowShown = true;
            }
        }
        ((TextView) itemList.findViewWithTag("text" + selected)).setTextColor(getResources().getColor(R.color.selected_color));
        // Skipped on the first call, while lastSelected is still -1.
        if (lastSelected >= 0 ){
            ((TextView) itemList.findViewWithTag("text" + lastSelected)).setTextColor(getResources().getColor(R.color.color_white));
        }
        lastSelected = selected;
    }




    /**
     * Acts only for a position inside anchors. The fragment is created once under the tag "tag" in
     * the ancho_item container, and later selections find and reuse it. initData then gets the
     * anchor's id and type and this activity. For a new instance this call comes right after
     * commit, which only schedules the transaction.
     */
    private void showAnchorVideos(int position) {
       if (anchors != null && anchors.size()>0&&anchors.size()>position) {
           Fragment fragment = fragmentManager.findFragmentByTag("tag");
           if (fragment == null){
               fragment = new ShowGridItemFragment();
               FragmentTransaction transaction = fragmentManager.beginTransaction();
               transaction.add(R.id.ancho_item, fragment, "tag");
               transaction.commit();
           }
           ShowGridItemFragment itemFragment = (ShowGridItemFragment) fragment;
           itemFragment.initData(AppConstants.ANCHOR,anchors.get(position).id,anchors.get(position).type,this);
       }else {
           Logger.log(tag,"Errror:orderVideos:"+anchors+" Size:"+anchors.size()+" Position"+position);
       }
    }
    /**
     * Builds the adapter's row 0 and measures it with a zero spec, meaning unspecified size, then
     * returns its natural height. Returns 0 when the list or its adapter is missing.
     */
    @SuppressWarnings("deprecation")
    public int measureItemHeight() {
        int height = 0;
        if (itemList != null) {
            ListAdapter adapter = itemList.getAdapter();
            if (adapter != null) {
                View listItem = adapter.getView(0, null, itemList);
                listItem.measure(0, 0);
                height = listItem.getMeasuredHeight();
            }
        }
        return height;
    }

    /**
     * Only ACTION_DOWN presses more than 500 ms after the last accepted one are handled. Every
     * other event, key-up and fast repeats included, returns true and is consumed. For presses at
     * 0, 300 and 700 ms, the second is dropped (300 ≤ 500) and the third accepted (700 − 0 > 500),
     * since lastKeyTime moves only on accepted presses. Accepted keys other than a right press on
     * the list return false, so the list still moves its selection.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 500毫秒内的重复按键不处理
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (System.currentTimeMillis() - lastKeyTime) > 500) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (v == itemList) {
                    if (rightKeyListener != null) {
                        rightKeyListener.onRightKey();
                    }
                    lastKeyTime = System.currentTimeMillis();
                    return true;
                }
            }else if (keyCode == KeyEvent.KEYCODE_BACK){
                // Back finishes the activity, then falls through to return false.
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The list's own key handling runs after this listener, so the image change caused
                // by the move uses these animations.
                imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), android.R.anim.slide_in_left));
                imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), android.R.anim.slide_out_right));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.view_right_in));
                imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.view_left_out));
            }

            lastKeyTime = System.currentTimeMillis();
            return false;
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public interface OnRightKeyListener {
        void onRightKey();
    }



    /**
     * Makes the list focusable and requests focus. It does nothing before initViews has found the
     * list.
     */
    public void focusList() {
        if (itemList != null) {
            itemList.setFocusable(true);
            itemList.requestFocus();
        }
    }

    public void setRightKeyListener(OnRightKeyListener l) {
        this.rightKeyListener = l;
    }
    /**
     * Empties the list received from the request and drops the reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (anchors != null){
            anchors.clear();
            anchors = null;
        }
    }
}
