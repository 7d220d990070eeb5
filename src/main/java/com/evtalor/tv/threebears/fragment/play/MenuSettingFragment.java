/*
 * Lets the viewer pick a picture quality and a screen ratio for playback. When the view is
 * created, it reads the saved quality and ratio from PreferenceStore, hooks listeners onto three
 * quality buttons and three ratio buttons, and marks the matching buttons as selected. Clicks go
 * through setQuality and applyRatio, which update the marks and pass the choice to the
 * MenuSettingController. An EventBus screen-change event makes it re-apply the current ratio. The
 * controller and video are read while the view is being set up, so setController and setVideo
 * should come first.
 */
package com.evtalor.tv.threebears.fragment.play;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.VideoStreamsizes;
import com.evtalor.tv.threebears.view.mediaplayer.ViewKeyListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @类描述：设置切换清晰度和分辨率的fragment
 */
public class MenuSettingFragment extends BaseFragment {


    private MenuSettingController controller;


    /**
     * The id arrays and key arrays are parallel: qualityViewIds[i] pairs with sourceKeys[i], and
     * ratioViewIds[i] with ratioKeys[i]. Their order must match.
     */
    private int[] qualityViewIds = {R.id.play_setting_normal, R.id.play_setting_high, R.id.play_setting_super};
    public static String[] sourceKeys = {AppConstants.NORMAL, AppConstants.HIGH, AppConstants.HD2};

    private int[] ratioViewIds = {R.id.play_setting_auto, R.id.play_setting_one, R.id.play_setting_two};
    public static String[] ratioKeys = {AppConstants.AUTO, AppConstants.ONE, AppConstants.TWO};


    private VideoStreamsizes streamSizes;
    private String TAG = "FragmentMenuSetting";
    private String quality;
    private String ratio;


    private int qualityIndex = 0;
    private int ratioIndex = 0;
    private Video video;

    public static Fragment newInstance() {
        return new MenuSettingFragment();
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.video_paly_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        bindClickListeners();
        loadSettings();
        updateQualityButtons();
        updateRatioButtons();
    }

    private void bindClickListeners() {
        for (int i = 0; i < qualityViewIds.length; i++) {
            // The lookups use the view just created, so each id must exist in video_paly_menu.
            View view = getView().findViewById(qualityViewIds[i]);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setQuality(sourceKeys[finalI]);
                }
            });
            // Key events on every button go to the same controller, which is still null if
            // setController has not been called yet.
            view.setOnKeyListener(controller);
        }

        for (int i = 0; i < ratioViewIds.length; i++) {
            View view = getView().findViewById(ratioViewIds[i]);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRatio(ratioKeys[finalI]);
                }
            });
            view.setOnKeyListener(controller);
        }
        onBindFinished();

    }


    private void updateRatioButtons() {
        // A ratio not found in ratioKeys falls back to position 0, the first ratio button.
        int position = 0;
        for (int i = 0; i < ratioKeys.length; i++) {
            if (ratioKeys[i].equals(ratio)) {
                position = i;
                break;
            }
        }
        for (int i = 0; i < ratioViewIds.length; i++) {
            TextView view = (TextView) getView().findViewById(ratioViewIds[i]);
            if (i == position) {
                view.setSelected(true);

            } else {
                view.setSelected(false);
            }
        }
    }

    private void updateQualityButtons() {
        // 注意，View上有一个setSelect的方法。
        int focus = -1;
        int index = 0;
        for (int i = 0; i < sourceKeys.length; i++) {
            if (sourceKeys[i].equals(quality)) {
                index = i;
                break;
            }
        }
        // The saved quality is kept if the first source has a non-empty size for it. Otherwise the
        // first non-empty of the other two, in the order tried here, is marked. For example, a
        // saved "high" with an empty high size but a non-empty hd2 size marks the third button. If
        // nothing matches, focus stays -1 and no button is selected.
        if (this.video != null && this.video.source_list != null && this.video.source_list.size() > 0) {
            this.streamSizes = this.video.source_list.get(0).stream_size;
            // quality is compared with literal strings; a value that matches none of them leaves
            // focus at -1.
            if (quality.equals("hd2")) {
                if (!TextUtils.isEmpty(streamSizes.hd2)) {
                    focus = qualityViewIds[2];
                } else if (!TextUtils.isEmpty(streamSizes.high)) {
                    focus = qualityViewIds[1];
                } else if (!TextUtils.isEmpty(streamSizes.normal)) {
                    focus = qualityViewIds[0];
                }
            } else if (quality.equals("high")) {
                if (!TextUtils.isEmpty(streamSizes.high)) {
                    focus = qualityViewIds[1];
                } else if (!TextUtils.isEmpty(streamSizes.hd2)) {
                    focus = qualityViewIds[2];
                } else if (!TextUtils.isEmpty(streamSizes.normal)) {
                    focus = qualityViewIds[0];
                }
            } else if (quality.equals("normal")) {
                if (!TextUtils.isEmpty(streamSizes.normal)) {
                    focus = qualityViewIds[0];
                } else if (!TextUtils.isEmpty(streamSizes.hd2)) {
                    focus = qualityViewIds[2];
                } else if (!TextUtils.isEmpty(streamSizes.high)) {
                    focus = qualityViewIds[1];
                }
            }
        }
        // 渲染
        for (int i = 0; i < qualityViewIds.length; i++) {
            TextView view = (TextView) getView().findViewById(qualityViewIds[i]);
            // focus only changes from -1 when video is non-null, so video.loop is read only with a
            // video present. Focus is requested only when the video has no loop.
            if (focus == qualityViewIds[i]) {
                view.setSelected(true);
                if (video.loop == null) {
                    view.requestFocus();
                }
            } else {
                view.setSelected(false);
            }
        }
    }


    public void applyRatio(String ratio) {
        this.ratio = ratio;
        updateRatioButtons();
        if (ratio.equals(AppConstants.AUTO)) {
            // Auto uses the full screen width and height. ONE sets the width to height*4/3 and TWO
            // to height*16/9. On a 1080-high screen these give 1440x1080 and 1920x1080 (integer
            // division). A ratio matching none of the keys leaves the size unchanged.
            controller.setScreenSize(ActivityNavigator.getScreenWidth(getContext()), ActivityNavigator.getScreenHeight(getContext()));
        } else if (ratio.equals(AppConstants.ONE)) {
            controller.setScreenSize(ActivityNavigator.getScreenHeight(getContext()) * 4 / 3,
                    ActivityNavigator.getScreenHeight(getContext()));
        } else if (AppConstants.TWO.equals(ratio)) {
            controller.setScreenSize(ActivityNavigator.getScreenHeight(getContext()) * 16 / 9,
                    ActivityNavigator.getScreenHeight(getContext()));
        }
    }

    @Subscriber(tag = "player_screen_change")
    private void onConfigChange(boolean changed) {
        if (changed == true) {
            applyRatio(this.ratio);
        }
    }


    public void setQuality(String q) {
        // isQualitySupported returns true for any value, so every key passes. Choosing the current
        // quality only shows a toast and does not call the controller.
        if (isQualitySupported(q)) {
            if (!this.quality.equals(q)) {
                this.quality = q;
                updateQualityButtons();
                controller.setQuality(this.quality);
            } else {
                ActivityNavigator.showToast("已经是默认选择清晰度");
            }

        }
    }


    private void loadSettings() {
        // Both values come from the PreferenceStore obtained through ServiceManager; this class
        // reads them but never writes them back.
        this.quality = ServiceManager.getInstance().getService(PreferenceStore.class).getString(AppConstants.DEFINITION, AppConstants.HD2);

        this.ratio = ServiceManager.getInstance().getService(PreferenceStore.class).getString(AppConstants.SCREEN_SIZE, AppConstants.AUTO);

    }


    /**
     * The host supplies this callback; as a ViewKeyListener it also receives the buttons' key
     * events.
     */
    public interface MenuSettingController extends ViewKeyListener {
        void setScreenSize(int width, int height);

        void setQuality(String quality);
    }


    public void setController(ViewKeyListener controller) {
        // The listener passed in must implement MenuSettingController, or this cast throws
        // ClassCastException.
        this.controller = (MenuSettingController) controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onBindFinished() {

    }

    public boolean isQualitySupported(String quality) {
        return true;
    }
}
