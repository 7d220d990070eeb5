/*
 * A frame layout that inflates the curtain layout around an embedded player view, adding a pause
 * button, a seek speed indicator, a QR code panel, a definition settings menu and an end-of-play
 * text. attachPlayer must run before play or any full-screen call, since it captures the root
 * layout params and installs the player listener. Entering full screen resizes the root to the
 * screen and routes D-pad keys on the pause button to onKey. Holding left or right and releasing
 * seeks in twentieths of the duration. Player callbacks update the position and the seekReady and
 * menuAllowed flags that gate seeking and the menu. The mode is reported through CurtainCallback.
 */
package com.evtalor.tv.threebears.view.player_curtain;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;

import java.util.List;

/**
 * @description 描述： 就幕的View
 */

public class PlayerCurtainView extends FrameLayout implements View.OnClickListener, View.OnKeyListener, CurtainView {
    private static final String TAG = "PlayerCurtainView";
    private final int seekIntervalMs = 500;
    /**
     * Null until attachPlayer. The same object is edited and reapplied by both enterFullScreen and
     * exitFullScreen.
     */
    FrameLayout.LayoutParams rootLayoutParams;
    private Activity activity;
    private ViewHolder holder;
    private Video video;
    /**
     * menuAllowed becomes true on load and false on error or completion. seekReady becomes true on
     * load or seek completion, and false while a forward seek is pending.
     */
    private boolean menuAllowed = false, seekReady = false;
    /**
     * Last position reported by the player listener; it is the base for both seek directions.
     */
    private int currentPosition = 1;
    /**
     * -1 means the key is not held. The first ACTION_DOWN stores a timestamp, and repeated downs
     * from a held key leave it unchanged.
     */
    private long fastForwardStart = -1L, rewindStart = -1L;
    /**
     * May be null; every use checks it first.
     */
    private CurtainCallback callback;

    private Context context;

    public PlayerCurtainView(Context context) {
        this(context, null);
    }

    public PlayerCurtainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs here, so the holder and its views exist before attachPlayer or any other
     * method uses them.
     */
    public PlayerCurtainView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The built-in back, full-screen, quality and orientation handling are turned off because this
     * view supplies its own controls and sizing. The method returns this so it can be chained.
     */
    public CurtainView attachPlayer(Activity activity, CurtainCallback callback) {
        this.activity = activity;
        this.callback = callback;
        rootLayoutParams = (LayoutParams) holder.vpcCurtainRootLayout.getLayoutParams();
        holder.youkuPlayerView.attachActivity(activity);
        holder.youkuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_STANDARD);
        holder.youkuPlayerView.setPlayerListener(new YoukuListener());
        holder.youkuPlayerView.setShowBackBtn(false);
        holder.youkuPlayerView.setShowFullBtn(false);
        holder.youkuPlayerView.setUseOrientation(false);
        holder.youkuPlayerView.setShowVideoQualityBtn(false);
        return this;
    }

    /**
     * play
     */
    @Override
    public void play(Video video) {
        // Any current playback is paused before the new code is loaded. The callback receives true
        // when the view is not in full screen, meaning small-screen mode.
        this.video = video;
        holder.youkuPlayerView.pause();
        holder.youkuPlayerView.playYoukuVideo(video.code);
        if (callback != null) {
            callback.onScreenModeChanged(!isFullScreen());
        }

    }

    public void resumePlay() {
        holder.youkuPlayerView.play();
        setQrCodeVisible(false);
    }

    /**
     * onClick passes true, so a pause from the pause button shows the QR code panel. resumePlay
     * hides it again.
     */
    @Override
    public void pause(boolean showQrCode) {
        holder.youkuPlayerView.pause();
        setQrCodeVisible(showQrCode);
    }

    @Override
    public void onResume() {
        holder.youkuPlayerView.onResume();
    }

    @Override
    public void onDestroy() {
        holder.youkuPlayerView.onDestroy();
    }

    @Override
    public boolean isFullScreen() {
        return holder.youkuPlayerView.isFullScreen();
    }

    @Override
    public void enterFullScreen() {
        // Focus moves to the pause button and it gets this key listener, so D-pad keys reach onKey
        // only while in full screen.
        holder.youkuPlayerView.goFullScreen();
        holder.youkuPlayerView.showControllerView();
        holder.pauseView.requestFocus();
        holder.pauseView.setOnKeyListener(this);
        holder.vpccControllerRootLayout.requestLayout();
        // The root is stretched to the screen size with zero margins, and false is reported,
        // meaning not small.
        rootLayoutParams.width = ActivityNavigator.getScreenWidth(context);
        rootLayoutParams.height = ActivityNavigator.getScreenHeight(context);
        rootLayoutParams.leftMargin = 0;
        rootLayoutParams.topMargin = 0;
        holder.vpcCurtainRootLayout.setLayoutParams(rootLayoutParams);
        if (callback != null) {
            callback.onScreenModeChanged(false);
        }
    }

    @Override
    public void exitFullScreen() {
        holder.youkuPlayerView.goSmallScreen();
        holder.youkuPlayerView.hideControllerView();
        // Removing the key listener stops D-pad seeking and the menu key once back in the small
        // layout.
        holder.pauseView.setOnKeyListener(null);
        // The small-screen size and margins come from dimension resources, and the same margin is
        // used for left and top.
        rootLayoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.video_info_view_w);
        rootLayoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.video_info_view_h);
        rootLayoutParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_info_view_margin);
        rootLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.video_info_view_margin);
        holder.vpcCurtainRootLayout.setLayoutParams(rootLayoutParams);
        setQrCodeVisible(false);
        if (callback != null) {
            callback.onScreenModeChanged(true);
        }
        // The menu is hidden without moving focus or showing the controller.
        hideMenu(false);
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_play_curtain, this);
        holder = new ViewHolder(rootView);
        // All overlays start hidden; the player listener and key handling show them later.
        holder.vqcfFxQrCodeRootLayout.setVisibility(View.GONE);
        holder.vpccIvSpeed.setVisibility(View.GONE);
        holder.settingMenuLayout.setVisibility(View.GONE);
        holder.playEndTv.setVisibility(View.GONE);
        holder.pauseView.setOnClickListener(this);
        holder.playSetting169.setOnClickListener(this);
        holder.playSettingAuto.setOnClickListener(this);
        holder.playSettingNormal.setOnClickListener(this);
        holder.playSettingHigh.setOnClickListener(this);
        holder.playSettingSuper.setOnClickListener(this);
    }

    private void setQrCodeVisible(boolean visible) {
        holder.vqcfFxQrCodeRootLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When playback is stopped, a press resumes it. When playing and the controller is
            // visible, a press pauses and shows the QR code. When playing and the controller is
            // hidden, the first press only reveals the controller.
            case R.id.vpc_pauseBtn://暂停
                if (!holder.youkuPlayerView.isPlaying()) {
                    holder.youkuPlayerView.showControllerView();
                    resumePlay();
                } else if (holder.youkuPlayerView.isPlaying()) {
                    if (holder.youkuPlayerView.isControllerViewVisible()) {
                        pause(true);
                    } else {
                        holder.youkuPlayerView.showControllerView();
                    }
                }
                break;
            // Each definition entry maps to a key understood by changeDefinition.
            case R.id.play_setting_normal:
                changeDefinition("normal");
                break;
            case R.id.play_setting_high:
                changeDefinition("high");
                break;
            case R.id.play_setting_super:
                changeDefinition("hd2");
                break;

        }
    }

    /**
     * The indicator appears on key press only when a seek would be accepted. The seek methods hide
     * it when the key is released.
     */
    private void showForwardSpeed() {
        if (!seekReady) return;
        holder.vpccIvSpeed.setVisibility(View.VISIBLE);
        holder.vpccIvSpeed.setImageResource(R.drawable.speed_go);

    }

    private void showRewindSpeed() {
        if (!seekReady) return;

        holder.vpccIvSpeed.setVisibility(View.VISIBLE);
        holder.vpccIvSpeed.setImageResource(R.drawable.speed_back);
    }

    /**
     * 快进
     *
     * @param time
     */
    public void speedUpPlay(int time) {
        // Returns early while a previous forward seek has not completed. Clearing the flag blocks
        // further forward seeks until onSeekComplete sets it again.
        if (!seekReady) return;
        seekReady = false;
        Logger.debug(TAG, "toSpeedUpPlay 快进 倍数 = " + time);
        holder.vpccIvSpeed.setVisibility(View.GONE);
        //计算每个时间间隔
        long interval = Math.max(1, holder.youkuPlayerView.getDuration() / 20);
        //播放器的当前时间
        long currentTime = currentPosition / interval;

        // time is whole seconds held, at least 1. For example, duration 200000 gives an interval
        // of 10000; position 35000 is step 3; holding 2 seconds targets step 5. The target is
        // clamped to step 19, just before the end.
        long targetTime = currentTime + time;
        if (targetTime >= 20) {
            targetTime = 19;
        }
        // The interval variable is reused to hold the target position, step times interval; 5 *
        // 10000 gives a seek to 50000.
        interval = (int) (targetTime * interval);

        holder.youkuPlayerView.seekTo((int) interval);
    }

    /**
     * 快退
     *
     * @param time
     */
    public void speedBackPlay(int time) {
        // Unlike speedUpPlay, seekReady is left set here, so a rewind does not block the next
        // seek.
        if (!seekReady) return;
        Logger.debug(TAG, "toSpeedUpPlay 快退 倍数 = " + time);
        holder.vpccIvSpeed.setVisibility(View.GONE);
        //计算每个时间间隔
        long interval = Math.max(1, holder.youkuPlayerView.getDuration() / 20);
        //播放器的当前时间
        long currentTime = currentPosition / interval;
        Logger.debug(TAG, "当前进度 interval");

        // For example, from step 3, holding 5 seconds gives -2, which is clamped to step 0, so the
        // seek goes to the start.
        long backTime = currentTime - time;
        //如果小于0 置为0
        if (backTime <= 0) {
            backTime = 0;
        }

        interval = (int) (backTime * interval);

        holder.youkuPlayerView.seekTo((int) interval);
    }

    /**
     * 方向键监听
     *
     * @param v
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the pause button is given this listener, in enterFullScreen. Every key and action
        // returns true, so all keys reaching it are consumed, including unhandled ones.
        Logger.debug(TAG, "keyCode =" + keyCode + "  event=" + event.getAction());
        Logger.debug(TAG, "view.getId()=" + v.getId());
        Logger.debug(TAG, "R.id.vpc_pauseBtn =2131296937");
        Logger.debug(TAG, "R.id.play_setting_auto =2131296623");
        Logger.debug(TAG, "R.id.play_setting_two =2131296628");
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                //如果拿到焦点的是
                if (v.getId() == R.id.vpc_pauseBtn) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            onClick(v);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Only the start time is recorded on press; the actual seek happens on
                            // ACTION_UP using how long the key was held.
                            if (fastForwardStart == -1L) {
                                fastForwardStart = System.currentTimeMillis();
                                showForwardSpeed();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (rewindStart == -1L) {
                                rewindStart = System.currentTimeMillis();
                                showRewindSpeed();
                            }
                            break;
                        // The menu key toggles the settings menu. Hiding it returns focus to the
                        // pause button so later keys arrive here again.
                        case KeyEvent.KEYCODE_MENU:
                            if (holder.settingMenuLayout.getVisibility() == View.VISIBLE) {
                                hideMenu(true);
                            } else {
                                showMenu();
                            }
                            break;
                        case KeyEvent.KEYCODE_BACK:
                            exitFullScreen();
                            break;
                    }
                }
                break;
            //加快倍数 等于 1+ 快进时长
            case KeyEvent.ACTION_UP:
                if (v.getId() == R.id.vpc_pauseBtn) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Hold time is truncated to whole seconds with a minimum of 1: 2.7 s
                            // gives 2 steps and 0.4 s gives 1.
                            long forward_times = System.currentTimeMillis() - fastForwardStart;
                            int times = (int) (forward_times / 1000);
                            if (times < 1) {
                                times = 1;
                            }
                            speedUpPlay(times);
                            // The sentinel is reset after the seek so the next press records a
                            // fresh start time.
                            fastForwardStart = -1L;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            long back_times = System.currentTimeMillis() - rewindStart;
                            int time = (int) (back_times / 1000);
                            if (time < 1) {
                                time = 1;
                            }
                            speedBackPlay(time);

                            rewindStart = -1L;
                            break;
                    }
                }
                break;
        }

        return true;
    }

    /**
     * 显示菜单
     */
    private void showMenu() {
        // Nothing happens until the player has loaded, or after an error or completion. Focus
        // moves to the normal definition entry so D-pad navigation starts in the menu.
        if (!menuAllowed) return;
        Logger.debug(TAG, "showMenu");
        setQrCodeVisible(false);
        holder.settingMenuLayout.setVisibility(View.VISIBLE);
        holder.youkuPlayerView.hideControllerView();
        holder.playSettingNormal.requestFocus();
    }

    /**
     * 是否显示设置菜单
     *
     * @return
     */
    @Override
    public boolean isMenuShowing() {
        return holder.settingMenuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏菜单
     *
     * @param
     */
    @Override
    public void hideMenu(boolean requestPauseFocus) {
        // With requestPauseFocus true, focus returns to the pause button and the controller is
        // shown. exitFullScreen passes false.
        setQrCodeVisible(false);
        Logger.debug(TAG, "hideMenu");
        holder.settingMenuLayout.setVisibility(View.GONE);
        if (requestPauseFocus) {
            //滑动到暂停的View
            holder.pauseView.requestFocus();
            //显示控制器
            holder.youkuPlayerView.showControllerView();
        }
    }

    /**
     * 清晰度转换
     *
     * @param which
     */

    public void changeDefinition(String which) {
        Logger.debug(TAG, "changDefinition Definition = " + which);
        List<VideoDefinition> list = holder.youkuPlayerView.getSupportVideoDefinitions();
        // Keys "normal", "high" and "hd2" map to standard, HD and HD2. A definition the player
        // does not list produces a toast. Other keys do nothing.
        switch (which) {

            case "high":
                if (list.contains(VideoDefinition.VIDEO_HD)) {
                    holder.youkuPlayerView.changeVideoDefinition(VideoDefinition.VIDEO_HD);
                } else {
                    ActivityNavigator.showToast("无对应清晰度");
                }
                break;
            case "normal":
                if (list.contains(VideoDefinition.VIDEO_STANDARD)) {
                    holder.youkuPlayerView.changeVideoDefinition(VideoDefinition.VIDEO_STANDARD);
                } else {
                    ActivityNavigator.showToast("无对应清晰度");
                }
                break;
            case "hd2":

                if (list.contains(VideoDefinition.VIDEO_HD2)) {
                    holder.youkuPlayerView.changeVideoDefinition(VideoDefinition.VIDEO_HD2);
                } else {
                    ActivityNavigator.showToast("无对应清晰度");
                }
                break;
        }

    }


    /**
     * 显示结束信息文本
     */
    private void showEndText(boolean isError) {
        // The text is hidden again by onLoaded through hideEndText.
        if (isError) {
            holder.playEndTv.setText("播放错误");
        } else {
            holder.playEndTv.setText("播放结束");
        }
        holder.playEndTv.setVisibility(VISIBLE);
    }

    /**
     * 隐藏结束信息文本
     */
    private void hideEndText() {
        holder.playEndTv.setVisibility(GONE);
    }

    /**
     * The argument is true when the curtain is in the small layout and false in full screen.
     */
    public interface CurtainCallback {
        /**
         * 屏幕模式改变（是否小屏）
         *
         * @param isSmallScreen
         */
        void onScreenModeChanged(boolean isSmallScreen);
    }

    /**
     * Fields are filled by ButterKnife in the constructor through the generated ViewHolder binder.
     */
    static class ViewHolder {
        @BindView(R.id.youku_player_view)
        YoukuPlayerView youkuPlayerView;
        @BindView(R.id.vpc_curtainRootLayout)
        RelativeLayout vpcCurtainRootLayout;
        @BindView(R.id.vpc_pauseBtn)
        View pauseView;

        @BindView(R.id.vpc_iv_speed)
        ImageView vpccIvSpeed;
        @BindView(R.id.vpcc_controller_root_layout)
        RelativeLayout vpccControllerRootLayout;
        @BindView(R.id.vqcf_fx_qr_code_root_layout)
        RelativeLayout vqcfFxQrCodeRootLayout;


        @BindView(R.id.setting_menu_layout)
        LinearLayout settingMenuLayout;
        @BindView(R.id.play_setting_169)
        TextView playSetting169;
        @BindView(R.id.play_setting_auto)
        TextView playSettingAuto;
        @BindView(R.id.play_setting_normal)
        TextView playSettingNormal;
        @BindView(R.id.play_setting_high)
        TextView playSettingHigh;
        @BindView(R.id.play_setting_super)
        TextView playSettingSuper;
        @BindView(R.id.play_end_tv)
        TextView playEndTv;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Player callbacks run here and update the flags and position that gate seeking and the menu.
     */
    class YoukuListener extends PlayerListener {

        @Override
        public void onError(int what, PlayerErrorInfo playerErrorInfo) {
            super.onError(what, playerErrorInfo);
            //播放出错
            Logger.debug(TAG, "onError=" + playerErrorInfo.getDesc());
            // On an error or at completion the end text is shown and the menu is disabled;
            // onLoaded restores both.
            showEndText(true);
            menuAllowed = false;
        }

        @Override
        public void OnCurrentPositionChanged(int i) {
            super.OnCurrentPositionChanged(i);
            //获取当前播放进度
            currentPosition = i;
            Logger.debug(TAG, "OnCurrentPositionChanged: currentPlayProgress" + currentPosition);
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            Logger.debug(TAG, "onSeekComplete");
            // Completing a seek shows the controller and hides the QR code. It also re-enables
            // seeking after a forward seek cleared seekReady.
            holder.youkuPlayerView.showControllerView();
            setQrCodeVisible(false);
            seekReady = true;
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger.debug(TAG, "onComplete");
            showEndText(false);
            menuAllowed = false;
        }

        @Override
        public void onLoaded() {
            super.onLoaded();
            Logger.debug(TAG, "onLoaded：list.size =" + holder.youkuPlayerView.getSupportVideoDefinitions().size());
            // Loading hides the controller and end text and enables both seeking and the menu.
            holder.youkuPlayerView.hideControllerView();
            hideEndText();
            seekReady = true;
            menuAllowed = true;
            // In the small layout, true (small screen) is reported again once the video has
            // loaded.
            if (!isFullScreen() && callback != null) {
                callback.onScreenModeChanged(true);
            }
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            Logger.debug(TAG, "onPrepared：");
        }

        @Override
        public void onVideoDefinitionChanged() {
            super.onVideoDefinitionChanged();
            Logger.debug(TAG, "onVideoDefinitionChanged：");
        }
    }
}
