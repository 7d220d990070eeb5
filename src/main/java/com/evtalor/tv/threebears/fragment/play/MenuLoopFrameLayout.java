/*
 * Hosts a settings menu panel. On construction it inflates menu_frame, which holds a setting label
 * and a content container. showMenu adds a MenuSettingFragment to that container once, then only
 * shows it again with the newest video. The key listener given to setController goes to the label
 * and to the fragment if it exists. setVisibilityAndFocus moves focus to the label only after
 * showMenu has stored a video.
 */
package com.evtalor.tv.threebears.fragment.play;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.view.mediaplayer.ViewKeyListener;
import com.evtalor.tv.threebears.view.mediaplayer.LoopVideoController;

public class MenuLoopFrameLayout extends FrameLayout {

    private String tag = "MenuLoopFrameLayout";
    private TextView settingView;
    MenuSettingFragment menuFragment;
    private FragmentManager fragmentManager;
    private Video video;
    private View menuContent;
    private ViewKeyListener controller;

    public MenuLoopFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * The other constructors chain to this one, so the layout is inflated and the child views are
     * looked up before any public method can run.
     */
    public MenuLoopFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }


    public MenuLoopFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    // 首次显示时添加菜单 fragment，之后复用同一个实例
    public void showMenu(Video video, LoopVideoController loopVideo) {
        this.video = video;
        FragmentTransaction transaction = null;
        if (menuFragment == null) {
            menuFragment = (MenuSettingFragment) MenuSettingFragment.newInstance();
            menuFragment.setVideo(this.video);
            menuFragment.setController(this.controller);
            // The host context must be a FragmentActivity, or this cast throws. The manager is
            // kept for later calls, which take the else branch and reuse it.
            this.fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            // The fragment goes into the menu_content container with an empty tag, so that id must
            // exist in menu_frame.
            transaction = this.fragmentManager.beginTransaction()
                    .add(menuContent.getId(), menuFragment, "");
        } else {
            menuFragment.setVideo(this.video);
        }
        // On later calls no add transaction exists, so a plain one is begun only to show the
        // existing fragment again.
        if (transaction == null) {
            transaction = this.fragmentManager.beginTransaction();
        }
        transaction.show(menuFragment)
                .commit();
    }


    public void setVisibilityAndFocus(int visibility, boolean isMenu) {
        super.setVisibility(visibility);
        // Until showMenu has stored a video, only the visibility changes and focus is left where
        // it is.
        if (video == null) {
            return;
        }
        if (isMenu) {
            settingView.requestFocus();
        }
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.menu_frame, this);
        settingView = (TextView) findViewById(R.id.tv_setting);
        menuContent = findViewById(R.id.menu_content);

    }

    /**
     * The controller reaches the fragment here if it already exists; a fragment created later by
     * showMenu gets it there.
     */
    public void setController(ViewKeyListener controller) {
        this.controller = controller;
        if (menuFragment != null) {
            menuFragment.setController(this.controller);
        }
        settingView.setOnKeyListener(this.controller);
    }

}
