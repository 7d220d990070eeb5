/*
 * Runs the main TV screen: a four-page ViewPager of fragments driven by a RadioGroup of tabs, plus
 * four nav views that open search, history, collection or a menu. Focus drives paging: focusing a
 * tab switches the page, and a page change checks the tab at the same index, so fragment order and
 * tab order must match. Other screens talk to it over EventBus: it posts tagged events on D-pad
 * down and on back, and it receives "setCurrentItem" to move to a tab.
 */
package com.evtalor.tv.threebears;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtalor.tv.threebears.activity.CollectActivity;
import com.evtalor.tv.threebears.activity.HistoryActivity;
import com.evtalor.tv.threebears.activity.SearchActivity;
import com.evtalor.tv.threebears.activity.UserLoginActivity;
import com.evtalor.tv.threebears.base.BaseTvActivity;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.data.VersionUpdater;
import com.evtalor.tv.threebears.fragment.GameFragment;
import com.evtalor.tv.threebears.fragment.MineFragment;
import com.evtalor.tv.threebears.fragment.RecommendFragment;
import com.evtalor.tv.threebears.fragment.match.MatchFragment;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.util.AppUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MainActivity extends BaseTvActivity implements View.OnKeyListener {

    @BindView(R.id.main_viewPager)
    ViewPager mTabViewPager;

    @BindView(R.id.digitalClock)
    TextView mTimeText;

    @BindView(R.id.rg_main_tab)
    RadioGroup mTabGroup;

    @BindView(R.id.rb_search)
    View mSearch;

    @BindView(R.id.rb_history)
    View mHistory;

    @BindView(R.id.rb_collection)
    View mCollection;

    @BindView(R.id.rb_setting)
    View mSetting;

    private Fragment[] fragments;
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @BindView fields; initTabs and the rest read them, so this must stay ahead of
        // them.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; setCurrentItem receives events only while
        // registered.
        EventBus.getDefault().register(this);

        initFragments();
        initTabs();

        ServiceManager.getInstance().getService(VersionUpdater.class).checkVersion(this);

        // Diagnostic only: Logger.verbose drops the text unless logging is enabled, though the
        // values are still computed.
        float density = getResources().getDisplayMetrics().density;
        float densityDpi = getResources().getDisplayMetrics().densityDpi;
        Logger.verbose("MainActivity", "onCreate: 屏幕=" + AppUtils.getScreenWidth(this) + "*" +
                AppUtils.getScreenHeight(this) + " density=" + density + " densityDpi=" + densityDpi +
                " 10dp=" + getResources().getDimension(R.dimen.dp_10) +
                "px 22sp=" + ((RadioButton) findViewById(R.id.rb_match)).getTextSize() + "px");
    }

    private void initFragments() {
        // The array index is the page position, and the same number is used as the child index in
        // mTabGroup, so this order must follow the tab order in the layout.
        fragments = new Fragment[4];
        fragments[0] = new RecommendFragment();
        fragments[1] = new GameFragment();
        fragments[2] = new MatchFragment();
        fragments[3] = new MineFragment();
    }

    private void initTabs() {
        // With four pages, a limit of 4 keeps every page's view alive while focus moves across
        // tabs.
        mTabViewPager.setOffscreenPageLimit(4);
        mTabViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        mTabViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                RadioButton tab = (RadioButton) mTabGroup
                        .getChildAt(position);
                tab.setChecked(true);
            }

        });

        // Each tab child gets a focus listener and the shared onKey handler; the cast fails if any
        // child is not a RadioButton.
        for (int i = 0; i < mTabGroup.getChildCount(); i++) {
            final int index = i;
            final RadioButton radioButton = (RadioButton) mTabGroup.getChildAt(i);
            radioButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing a tab draws its underline and switches the page, so moving the
                    // D-pad across tabs pages without a click.
                    if (hasFocus) {
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_tab_focus);
                        mTabViewPager.setCurrentItem(index);
                    } else {
                        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            });
            radioButton.setOnKeyListener(this);
        }

        final RadioButton radioButton = (RadioButton) mTabGroup.getChildAt(0);
        // Waits for the first layout pass to check and focus the first tab, then removes itself so
        // this runs once; the removal method was renamed in API 16.
        radioButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                radioButton.setChecked(true);
                radioButton.requestFocus();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    radioButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    radioButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        //搜索
        mSearch.setOnKeyListener(this);
        mHistory.setOnKeyListener(this);
        mCollection.setOnKeyListener(this);
        mSetting.setOnKeyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTimeText.setText(AppUtils.getCurrentTime());
    }

    @OnClick({R.id.rb_collection, R.id.rb_history, R.id.rb_setting, R.id.rb_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_search:
                ActivityNavigator.startActivity(this, SearchActivity.class);
                break;
            case R.id.rb_history:
                ActivityNavigator.startActivity(this, HistoryActivity.class);
                break;
            case R.id.rb_collection:
                if (getModule(UserSession.class).isLoggedIn()) {
                    ActivityNavigator.startActivity(this, CollectActivity.class);
                } else {
                    startActivity(new Intent(this, UserLoginActivity.class));
                }
                break;
            case R.id.rb_setting:
                AppUtils.showMenu(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If focus is inside page content, meaning neither a nav view nor a tab has it, back moves
        // focus to the checked tab and is consumed. With a nav view focused this block is skipped.
        if (mTabGroup != null && !hasNavFocus()) {
            boolean hasChildFocus = false;
            View focusView = null;
            for (int i = 0; i < mTabGroup.getChildCount(); i++) {
                View view = mTabGroup.getChildAt(i);
                if (view.isFocused()) {
                    hasChildFocus = true;
                }
                if (mTabGroup.getCheckedRadioButtonId() == view.getId()) {
                    focusView = view;
                }
            }

            // On the recommend tab every back press reaching here asks its banner to scroll to the
            // top.
            if (focusView != null && focusView.getId() == R.id.rb_remmend) {
                EventBus.getDefault().post(0, "MAIN_BANNER_SMOOTHSCROLL_TOTOP");
            }
            if (!hasChildFocus && null != focusView) {
                focusView.requestFocus();
                return;
            }
        }

        // Exit needs two presses within 2000 ms; lastBackPressTime starts at 0, so the first press
        // always shows the hint. Presses at 10,000 and 11,500 ms differ by 1,500 and exit; a
        // second press at 12,500 differs by 2,500, shows the hint and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            logMessage("再按一次返回键退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppUtils.exitApp(this);
            super.onBackPressed();
        }
    }

    /**
     * An out-of-range position gives a null child and does nothing; focusing a tab also switches
     * the page through its focus listener.
     */
    public void focusTab(int position) {
        View view = mTabGroup.getChildAt(position);
        if (view != null) {
            view.requestFocus();
        }
    }

    /**
     * False if any nav view field is null; otherwise true when one of them has focus.
     */
    private boolean hasNavFocus() {
        return !(mSearch == null || mHistory == null || mCollection == null || mSetting == null) && (mSearch.isFocused() || mHistory.isFocused() || mCollection.isFocused() || mSetting.isFocused());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        fragments = null;
        mTabViewPager = null;
    }

    /**
     * Handles EventBus posts tagged "setCurrentItem"; position must be a valid tab index, since a
     * missing child leaves tab null.
     */
    @Subscriber(tag = "setCurrentItem")
    private void setCurrentItem(int position) {
        RadioButton tab = (RadioButton) mTabGroup.getChildAt(position);
        tab.setChecked(true);
        tab.requestFocus();
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled; returning false leaves other keys and default focus search to
        // the framework.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            // From the recommend or game tab an event is posted and false lets focus still move
            // down. From the match tab the move is consumed unless the match list can take focus;
            // from a nav view focus goes to the checked tab and the key is consumed.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (v.getId() == R.id.rb_remmend) {
                    EventBus.getDefault().post(0, "ReqBannerFocus");
                } else if (v.getId() == R.id.rb_game) {
                    EventBus.getDefault().post(0, "gameRequest");
                } else if (v.getId() == R.id.rb_match) {
                    if (!AppUtils.canFocusMatchList()) return true;
                } else if (v.getId() == R.id.rb_my) {
                } else if (v == mSearch || v == mHistory || v == mCollection || v == mSetting) {
                    View nextView = mTabGroup.findViewById(mTabGroup.getCheckedRadioButtonId());
                    nextView.requestFocus();
                    return true;
                }
                break;
        }
        return false;
    }
}
