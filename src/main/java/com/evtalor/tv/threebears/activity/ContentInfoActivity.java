/*
 * Shows a game's categories, fetched with the id from the intent extra "data", as a left-hand
 * list. Selecting a category shows its videos in a GameVideoFragment kept under the tag "tag". The
 * menu key on the list opens a ChooseGameFragment overlay. hideMenuFragment removes it and returns
 * focus to the area showMenuFragment recorded: 1 is the search icon, 2 the list and 3 the video
 * grid. The selected category's id, title and type are public fields, rewritten on every
 * selection. Key presses are throttled to one per 500 ms, and right presses go to a registered
 * listener.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.StringListAdapter;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.fragment.GameVideoFragment;
import com.evtalor.tv.threebears.fragment.choosegame.ChooseGameFragment;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.module.DestroyModule;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.SelfListView;

import java.util.ArrayList;
import java.util.List;

public class ContentInfoActivity extends BaseTvActivity implements View.OnKeyListener {
    private SelfListView itemList;
    private StringListAdapter adapter;
    private List<String> titles ;
    private FragmentManager fragmentManager;
    private ImageView searchImage;
    OnRightKeyListener rightKeyListener;
    /**
     * Menu entries in the order their titles were added, so a list position indexes both.
     */
    List<OrderListModel> orderList;
    /**
     * The selected* fields are copied from the chosen entry by showSortFragment.
     */
    public String selectedId;
    public String selectedTitle;
    public String selectedType;
    long lastKeyTime;
    private boolean initialFocus = true;
    boolean loaded = false;
    private int itemHeight = 0;
    /**
     * Read from the intent; while null, no menu request is made.
     */
    public String menuId = null;
    private int lastSelected = -1;
    /**
     * Written by showMenuFragment and read by hideMenuFragment to pick where focus returns.
     */
    private int focusArea = 1;
    /**
     * -1 until the first selection, then reset to 0 on each list selection.
     */
    public int selectedIndex = -1;
    /**
     * Becomes true once the menu overlay has been shown; from then on each selection also resets
     * the time label.
     */
    private boolean sortSelected = false;
    /**
     * Set while the overlay is shown, so a second menu press does not add it again.
     */
    public boolean menuShowing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_content_info);
        // getExtras() requires the intent to carry extras. A missing "data" string leaves menuId
        // null.
        menuId = getIntent().getExtras().getString("data");
        initViews();
    }

    private void initViews() {
        itemList = (SelfListView) findViewById(R.id.item_list);
        // The menu key on the list opens the overlay with focus area 2, so closing it returns
        // focus to the list.
        itemList.setkeyCallBack(new SelfListView.OnKeyCallBack() {
            @Override
            public void onKey(int keyCode) {
                if (keyCode == KeyEvent.KEYCODE_MENU && !menuShowing) {
                    showMenuFragment(2);
                }
            }
        });
        titles = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        searchImage = (ImageView) findViewById(R.id.search_image);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(ContentInfoActivity.this, SearchActivity.class);
            }
        });
        TextView title = (TextView) findViewById(R.id.game_title);
        title.setText(getExtraString("title"));
        loadMenu();
    }

    /**
     * Requests the game's menu as page 1 of up to 100 entries, type "1". A non-empty reply builds
     * the list; an empty or null reply only logs an empty-content message.
     */
    private void loadMenu() {
        if (menuId != null) {
            AppUtils.showLoading(this);
            ReqOrderList reqOrderList = new ReqOrderList("Game", "menu");
            reqOrderList.id = menuId;
            reqOrderList.type = "1";
            reqOrderList.page = "1";
            reqOrderList.pagesize = "100";
            getModule(RequestService.class).request(this, reqOrderList, new TypedCallback<List<OrderListModel>>() {
                @Override
                public void onSuccess(List<OrderListModel> orderList, RequestError error) {
                    if (orderList != null && orderList.size() > 0) {
                        showMenu(orderList);
                    } else {
                        logMessage("数据内容为空！");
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
     * Appends each entry's title to titles. The adapter and listeners are attached only when at
     * least one title exists. The search icon is then made focusable, with an image that follows
     * its focus state.
     */
    private void showMenu(List<OrderListModel> list) {
        orderList = list;
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                titles.add(orderList.get(i).title);
            }
        }
            if (itemList != null && titles.size() > 0) {
                adapter = new StringListAdapter(getApplicationContext(), titles,itemList);
                itemList.setAdapter(adapter);
                itemList.setOnKeyListener(this);
                // The adapter must be set first, because measureItemHeight reads its row 0. The
                // list is sized to eight rows at 300 pixels wide.
                itemHeight = measureItemHeight() * 8;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(300, itemHeight);
                itemList.setLayoutParams(param);
                itemList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // selectedIndex is reset before the fragment shows the new category.
                        selectedIndex = 0;
                        showSortFragment(position);
                        updateSelection(parent, position);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        // The guard attaches the focus listener only while the icon is not yet focusable.
        if (!searchImage.isFocusable()) {
            searchImage.setFocusable(true);
            searchImage.setFocusableInTouchMode(true);
            searchImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        searchImage.setImageResource(R.drawable.search_selected);
                    } else {
                        searchImage.setImageResource(R.drawable.search_not_select);
                    }
                }
            });
        }
    }

    public void focusList() {
        if (itemList != null) {
            itemList.setFocusable(true);
            itemList.requestFocus();
        }
    }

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
     * Colours the row tagged "text"+selected and returns the previous row to white. A view with
     * each such tag must exist under parent.
     */
    public void updateSelection(View parent,int selected) {
        ((TextView) parent.findViewWithTag("text" + selected)).setTextColor(getResources().getColor(R.color.selected_color));
        if (lastSelected >= 0) {
            ((TextView) parent.findViewWithTag("text" + lastSelected)).setTextColor(getResources().getColor(R.color.color_white));
        }
        lastSelected = selected;
    }

    /**
     * Copies the chosen entry into the selected* fields and adds the fragment once under "tag". A
     * fragment just added by commit may not have created its views yet, so each label is set only
     * if its view exists. The "latest" time label is reset only after the menu has been shown
     * once. showVideoList then loads the entry's videos.
     */
    private void showSortFragment(int position) {
        if (orderList.size() > 0) {
            selectedId = orderList.get(position).id;
            selectedTitle = orderList.get(position).title;
            selectedType = orderList.get(position).type;
            Fragment contentFragment = fragmentManager
                    .findFragmentByTag("tag");
            if (contentFragment == null) {
                contentFragment = new GameVideoFragment();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.add(R.id.sp_item,
                        contentFragment, "tag");
                transaction.commit();
            }
            GameVideoFragment fragment = (GameVideoFragment) contentFragment;
            if (fragment.anchorTypeView != null) {
                fragment.anchorTypeView.setText("       " + selectedTitle + "       ");
            }
            if (fragment.videoAllView != null) {
                fragment.videoAllView.setText("|       全部       ");
            }
            if (fragment.videoTimeView != null && sortSelected) {
                fragment.videoTimeView.setText("|       最新       ");
            }
            OrderListModel selectedModel = orderList.get(position);
            fragment.showVideoList(selectedModel,AppConstants.GAME,this);
        }
    }




    /**
     * Labels "all" with the chosen model's name, sets the time label to "latest" when sort is "1"
     * and "hottest" otherwise, then reloads the list. The fragment and its label views must
     * already exist.
     */
    public void showModelInfo(OrderListModel mode){
        GameVideoFragment fragment = (GameVideoFragment) fragmentManager.findFragmentByTag("tag");
        fragment.videoAllView.setText("|       " + mode.name+"       ");
        fragment.videoTimeView.setText("1".equals(mode.sort)?"|       最新       ":"|       最热       ");
        fragment.showVideoList(mode, AppConstants.GAME,this);
    }

    /**
     * Same precondition as above: the fragment under "tag" and its time label must exist.
     */
    public void setSortText(String text) {
        GameVideoFragment fragment = (GameVideoFragment) fragmentManager
                .findFragmentByTag("tag");
        fragment.videoTimeView.setText(text);
    }
    /**
     * Same 500 ms throttle as on other list screens, but an accepted right press is consumed on
     * any view, not only the list. Key-up, fast repeats and other actions return true. Accepted
     * back, directional and other keys return false, so the list still moves.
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
                }

                lastKeyTime = System.currentTimeMillis();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_BACK){
                finish();
            }
            lastKeyTime = System.currentTimeMillis();
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {

            return true;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orderList != null){
            orderList.clear();
            orderList = null;
        }
    }

    public interface OnRightKeyListener {
        void onRightKey();
    }
    public void setRightKeyListener(OnRightKeyListener l) {
        rightKeyListener = l;
    }

    /**
     * focusArea is recorded before the network check, so it changes even when the overlay is not
     * shown. With no network the method returns early and menuShowing stays false. Otherwise the
     * overlay is added to menu_layout, reset to latest-first sorting, and both flags are set.
     */
    public void showMenuFragment(int area) {
        focusArea = area;
        if (!AppUtils.hasNetwork()) {
            return;
        }
        ChooseGameFragment fragment = getModule(DestroyModule.class).addFragment(this,
                 R.id.menu_layout, ChooseGameFragment.class, false, null,
                R.anim.fragment_in_from_y);
        fragment.sortByLatest = true;
        fragment.resetToLatest();
        menuShowing = true;
        sortSelected = true;
    }

    /**
     * Removes the overlay, then restores focus by focusArea. Area 3 first makes the fragment's
     * grid focusable. Any value other than 1, 2 or 3 leaves focus unchanged.
     */
    public void hideMenuFragment() {
        getModule(DestroyModule.class).removeFragment(this,
                ChooseGameFragment.class, R.anim.fragment_out_from_y);
        menuShowing = false;
        switch (focusArea) {
            case 1:
                searchImage.requestFocus();
                searchImage.requestFocusFromTouch();
                break;
            case 2:
                itemList.requestFocus();
                itemList.requestFocusFromTouch();
                break;
            case 3:
                GameVideoFragment fragment = (GameVideoFragment) fragmentManager
                        .findFragmentByTag("tag");
                if (fragment != null) {
                    if (!fragment.gridView.isFocusable()) {
                        fragment.gridView.setFocusable(true);
                    }
                    fragment.gridView.requestFocus();
                    fragment.gridView.requestFocusFromTouch();
                }
                break;
        }
    }

    /**
     * Before any selection this falls back to the first entry's title, which requires orderList to
     * be non-empty.
     */
    public String getSelectedTitle(){
        if (TextUtils.isEmpty(selectedTitle)) {
            selectedTitle = orderList.get(0).title;
        }
        return selectedTitle;
    }
}
