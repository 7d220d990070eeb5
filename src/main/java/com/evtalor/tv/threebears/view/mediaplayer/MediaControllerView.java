/*
 * Remote-control overlay for a player view. setVideoInfo asks for a playable URL, trying the
 * client SDK first and then server requests, with failures routed through messageHandler so that
 * at most one extra fallback runs per round. The top and bottom bars show the title, clock and
 * progress and hide after a once-per-second countdown. Left and right key presses become a single
 * 15-second step, or a repeating fast-seek while the key is held. setVideoView must be called
 * before setVideoInfo, and seeking works only after the player's onPrepared. The settings menu
 * calls back setQuality and setScreenSize.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.fragment.play.MenuLoopFrameLayout;
import com.evtalor.tv.threebears.fragment.play.MenuSettingFragment.MenuSettingController;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.BaseCallback;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.PlayUrl;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.VideoFormat;
import com.evtalor.tv.threebears.newmoudel.VideoStreamsizes;
import com.evtalor.tv.threebears.newmoudel.VideoUrlBranch;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.util.VideoUrlFormatter;
import com.evtalor.tv.threebears.view.PopupView;
import com.youku.cloud.module.PlayerErrorInfo;
import com.youku.cloud.player.PlayerListener;
import com.youku.cloud.player.YoukuPlayerView;

import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 操控视频播放的控件：播放暂停按钮，进度条，菜单设置，默认自动隐藏
 */
public class MediaControllerView extends FrameLayout implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
        MenuSettingController {
    /**
     * Static, so every instance shares it. showControls and stopFastSeek set it to
     * STATE_SCRUBBING, message 0 sets it to 0, and startFastSeek sets it to 3. Message 1 keeps
     * rescheduling itself only while it equals STATE_SCRUBBING.
     */
    private static int seekState = -1;
    public static int STATE_SCRUBBING = 2;
    private VideoStreamsizes streamSize;
    /**
     * Optional gate. When it is set and canShowControls returns false, showControls returns early
     * and hideControls leaves focus where it is.
     */
    private ControlsVisibilityChecker controlsVisibilityChecker;
    /**
     * Within this class it is read only by the debug log in setVideoInfo.
     */
    public String selectedDefinition = null;
    private Context context;
    private ViewGroup contentView;
    String currentDefinitionPath = null;
    /**
     * Milliseconds. It is first parsed from video.duration by getDuration, then replaced by the
     * player's value in onPrepared. It is the upper clamp for every seek and the scale for
     * toProgress.
     */
    private long duration = 0;
    /**
     * One-shot fallback guard, cleared by requestUrlForType. The first failure message sets it, so
     * later failure messages in the same round start no further request.
     */
    private boolean urlRequested;
    /**
     * Payload of MSG_CHANGED_DEFINITION; the handler copies url into video and selects definition
     * as the branch format.
     */
    private class PlayUrlMessage {
        String url;
        String definition;
    }
    /**
     * 遥控器左上右下的键值
     * KEYCODE_DPAD_RIGHT 22
     * KEYCODE_DPAD_LEFT 21
     * KEYCODE_DPAD_UP 19
     * KEYCODE_DPAD_DOWN 20
     */

    // 遥控器快进图标
    private ImageView speedGoView;
    // 遥控器快退图标
    private ImageView speedBackView;
    /**
     * onKey treats key events from this button the same as events from rootView when seeking.
     */
    private ImageView playButton;
    private ViewGroup rootView;
    private ViewGroup topBar;
    private ViewGroup bottomBar;
    private TextView totalTimeView, seekTimeView, timeView, titleView;
    private MenuLoopFrameLayout menuLayout;
    private View loadView;
    private YoukuPlayerView videoView = null;
    private PopupView menuDialog;
    private LoopVideoController loopController;
    // video info
    private Video video;
    public final String logTag = "MediaController";
    private SeekBar seekBar;
    /**
     * Stays false until onPrepared; until then message 1 does not touch the seek bar.
     */
    private boolean progressEnabled = false;

    /**
     * Ticks left before hideControlsTask hides the bars. startHideCountdown, onKey and onClick
     * reset it to 5, so the initial 8 matters only before the first reset.
     */
    private int hideCountdown = 8;

    /**
     * context is stored before init because initPlayer inflates the layout through it.
     */
    public MediaControllerView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Read by seekTask. While true it keeps stepping; once stopFastSeek clears it, the next run
     * seeks the player to seekPosition and stops reposting.
     */
    private boolean fastSeekRunning = true;

    public void setILoopVideoController(LoopVideoController controller) {
        loopController = controller;
    }

    /**
     * The first source_list entry's vi_id becomes the selected branch; the URL callbacks later
     * write the chosen format into that branch.
     */
    public void setVideoInfo(Video videoNew) {
        this.video = videoNew;
        // fx 初始化源
        if (this.video != null && !AppUtils.sizeOf(this.video.source_list)) {
            this.video.setSelectVideoUrlBranch(this.video.source_list.get(0).vi_id, true);
        }
        // 重置暂停标识
        pausedByUser = false;
        // The toast and RuntimeException come before any view work, so a missing player view or
        // video aborts the whole setup.
        if (videoView == null || videoNew == null) {
            ActivityNavigator.showToast("播放内容为空！");
            throw new RuntimeException("videoinfo or videoView is Null");
        }
        showLoading(R.string.loading_video_now);
        streamSize = videoNew.stream_size;
        titleView.setText(videoNew.title);
        Logger.debug(logTag, "selectCurrentdefinitionTag:" + selectedDefinition + " loop=" + (videoNew.loop == null ? "null" : videoNew.loop.id));
        Logger.debug(logTag, "defaultPath:" + videoNew.url);
        Logger.debug(logTag, "CurrentDifinitionDefaultPath:" + currentDefinitionPath);
        // parse_order is only logged; the request always begins with the SDK path.
        requestUrlForType(videoNew.parse_order);
        // Provisional duration from the text field, so the total time shows before the player
        // reports its own.
        duration = getDuration();
        totalTimeView.setText(formatTime(duration));
        menuLayout.showMenu(video, loopController);
        menuLayout.setController(this);
    }


    private void requestUrlForType(int type) {
        // Clearing the guard lets this new round use one fallback of its own.
        urlRequested = false;
        Logger.debug(logTag, "type=" + type);

        getUrlFromSdk();
    }


    /**
     * "net" returns definitionKey unchanged, while any other type maps it, e.g. "hd2" becomes
     * "super".
     */
    private String queryDefinition(String type) {
        String definition = null;
        if ("net".equals(type)) {
            definition = definitionKey;
        } else {
            definition = mapDefinitionToStream(definitionKey);
        }
        return definition;
    }

    /**
     * fx 通过服务器解析url
     */
    private void getUrlFromFxServer() {
        // Clears headers and parse_type so values from an earlier URL are not kept. A null
        // response or empty url does nothing, and the loading tip stays visible.
        video.mHeaders = null;
        video.parse_type = null;
        VideoUrlFormatter.requestUrl("request_url", video.id, queryDefinition("net"), false,false,new BaseCallback<PlayUrl>() {
            @Override
            public void onSuccess(PlayUrl responseBody, RequestError error) {
                Logger.debug(logTag, "onSuccess");
                if (responseBody != null && !TextUtils.isEmpty(responseBody.url)) {
                    Logger.debug(logTag, "headers=" + responseBody.headers + "\nstream_type=" + responseBody.stream_type+"\n"+responseBody.url);
                    // Playback starts from the response's code, not from its url.
                    videoView.playYoukuVideo(responseBody.code);
                }

            }

            @Override
            public void onError(RequestError error) {
                Logger.debug(logTag, "onFailure");
                // MSG_NET_REQUEST_URL_FAIL retries the SDK only if urlRequested is still false.
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_NET_REQUEST_URL_FAIL);
                }
            }

        });
    }


    /**
     * sdk 播放url
     */
    private void getUrlFromSdk() {
        // Unless setQuality has run, each SDK request reloads the definition from preferences,
        // defaulting to AppConstants.HD2.
        if (!definitionChosen) {
            definitionKey = ServiceManager.getInstance().getService(PreferenceStore.class)
                    .getString(AppConstants.DEFINITION, AppConstants.HD2);
        }
        video.mHeaders = null;
        Logger.info(logTag, "client sdk request url");
        // The application cache directory is handed to the SDK resolver.
        final String cacheDirPath = context.getCacheDir().getPath();
        VideoUrlFormatter.requestSdkUrl(video.page_link, definitionKey, cacheDirPath, new VideoUrlFormatter.UrlCallback() {
            @Override
            public void onSuccess(String url, Map<String, String> headers) {
                Logger.info(logTag, "client sdk request url success,url=" + url);
                // The resolved URL and headers are kept on video for later use.
                video.url = url;
                video.mHeaders = headers;
                // Any exception while selecting the format is swallowed, so playback still starts.
                try {
                    video.getSelectedVideoUrlBranch().setSelectVideoFormat(definitionKey);
                } catch (Exception e) {
                }
                videoView.playYoukuVideo(video.code);
                // Lets the handler warn when the chosen definition is not among the branch's
                // formats.
                if (messageHandler != null) {
                    messageHandler.sendEmptyMessage(MSG_CHECK_DEFINITION);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.error(logTag, "client sdk request url failure,msg=" + errorMessage);
                Logger.error(logTag, "client sdk request url failure,begin request url with service");

                // SDK failure falls back to the server with the same definitionKey. Only if that
                // also fails does MSG_CLIENT_REQUEST_URL_FAIL trigger a one-time
                // getUrlFromFxServer.
                requestServiceUrl(definitionKey, false, new ServiceRequestCallback() {
                    @Override
                    public void onServiceFailure(int type) {
                        Logger.error(logTag, "service request url failure");
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(MSG_CLIENT_REQUEST_URL_FAIL);
                        }
                    }
                });
            }
        });


    }

    /**
     * 请求服务器
     *
     * @param fxtvDefinitionKey
     * @param useForPreloadUrl
     * @param callback
     */
    private void requestServiceUrl(String fxtvDefinitionKey, final boolean useForPreloadUrl, final ServiceRequestCallback callback) {
        // Stale headers and parse_type are cleared before the request so a failed request leaves
        // none behind.
        video.mHeaders = null;
        video.parse_type = null;
        // On success it copies url, parse_type and headers, selects the server's stream_type as
        // the format, plays the response code and posts the definition check. An empty url or an
        // error reports PARSE_ERROR_SERVICE to the callback instead.
        VideoUrlFormatter.requestUrl("request_url", video.id, fxtvDefinitionKey, false,useForPreloadUrl,new BaseCallback<PlayUrl>() {
            @Override
            public void onSuccess(PlayUrl responseBody, RequestError error) {
                super.onSuccess(responseBody, error);
                if (responseBody != null && !TextUtils.isEmpty(responseBody.url)) {
                    Logger.info(logTag, "service request url success,url=" + responseBody.url);

                    video.url = responseBody.url;
                    video.parse_type = responseBody.parse_type;
                    video.mHeaders = responseBody.headers;
                    video.getSelectedVideoUrlBranch().setSelectVideoFormat(responseBody.stream_type);
                    videoView.playYoukuVideo(responseBody.code);
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessage(MSG_CHECK_DEFINITION);
                    }
                } else {
                    callback.onServiceFailure(PARSE_ERROR_SERVICE);
                }
            }

            @Override
            public void onError(RequestError error) {
                super.onError(error);
                callback.onServiceFailure(PARSE_ERROR_SERVICE);
            }
        });
    }

    /**
     * Reports failures only; success is handled inside requestServiceUrl.
     */
    interface ServiceRequestCallback {
        public void onServiceFailure(int type);
    }

    //status of request url
    private static final int MSG_NET_REQUEST_URL_FAIL = 5;
    /**
     * These ids must stay distinct from 0 and 1 (hide and refresh) and from 6 and 7 (definition
     * messages) in messageHandler.
     */
    private static final int MSG_CLIENT_REQUEST_URL_FAIL = 4;

    //parse url from
    private static final int PARSE_ERROR_SERVICE = 0x01;


    /**
     * fx 清晰度映射，其中net为不转，用来区分不同的来源
     *
     * @param definition
     * @return
     */
    private String mapDefinitionToStream(String definition) {
        // "low" and "normal" map to "normal", "high" to "high", "hd2" to "super", and anything
        // else, including null, to "super2". The initial "low" is always overwritten.
        String method = "low";
        if ("low".equals(definition)
                || "normal".equals(definition)) {
            method = "normal";
        } else if ("high".equals(definition)) {
            method = "high";
        } else if ("hd2".equals(definition)) {
            method = "super";
        } else {
            method = "super2";
        }
        return method;
    }

    /**
     * Per-mille of duration, e.g. 45000 of 90000 gives 500. A zero duration gives 0 and avoids
     * dividing by zero.
     */
    protected long toProgress(long position) {
        return duration > 0 ? (1000 * position) / duration : 0;
    }

    /**
     * Every caller here passes secondaryProgress 0. The trailing "/" makes the text read as the
     * current position before totalTimeView.
     */
    protected void updateSeekBar(long newPosition, long progress, int secondaryProgress) {
        seekBar.setProgress((int) progress);
        seekBar.setSecondaryProgress(secondaryProgress * 10);
        seekTimeView.setText(formatTime(newPosition) + "/");
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        this.setOnKeyListener(this);
        initPlayer();
    }

    /**
     * 展示加载中提示，点播的时候才展示，或者出错才展示
     */
    public void showLoading(int tip) {
        // The spinner is hidden only for video_url_lose_efficacy. Nothing happens if the layout
        // has no loadView.
        if (loadView != null) {
            TextView tipTxt = (TextView) loadView.findViewById(R.id.loadtext);
            ProgressBar progress = (ProgressBar) loadView.findViewById(R.id.buffering_progress);
            tipTxt.setText(tip);
            progress.setVisibility(tip == R.string.video_url_lose_efficacy ? View.INVISIBLE : View.VISIBLE);
            loadView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏加载中提示
     */
    public void hideLoading() {
        if (loadView != null && loadView.getVisibility() == View.VISIBLE) {
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化播放界面以及相关事件
     */
    private void initPlayer() {
        // 塞入播放控制界面
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added, and bindViews must follow
        // because it looks up children of contentView.
        contentView = (ViewGroup) layoutInflater.inflate(
                R.layout.video_play, null);
        this.addView(contentView);
        bindViews();
        // 选集的界面，创建选集的view
        menuLayout = (MenuLoopFrameLayout) contentView.findViewById(R.id.layout_menu);
        // 加载 ijkplayer 本地库
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Runs after loadLibrariesOnce, which loads the native libraries only on its first call.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(5);

    }

    /**
     * The null checks keep references already bound if this runs again, while rootView and
     * timeView are re-read each time.
     */
    private void bindViews() {
        rootView = (ViewGroup) contentView.findViewById(R.id.root);
        timeView = ((TextView) contentView.findViewById(R.id.time_view));
        timeView.setText(AppUtils.currentTime());
        rootView.setOnKeyListener(this);
        rootView.setOnClickListener(this);
        topBar = (ViewGroup) contentView.findViewById(R.id.video_top);
        bottomBar = (ViewGroup) contentView.findViewById(R.id.video_bottom);
        if (titleView == null) {
            titleView = (TextView) contentView.findViewById(R.id.top_tltle);
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            // The title width is five sixths of the screen width, e.g. 1920 gives 1600.
            layoutParams.width = ActivityNavigator.getScreenWidth(context) * 5 / 6;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(layoutParams);
        }
        if (playButton == null) {
            playButton = (ImageView) contentView.findViewById(R.id.video_play_button);
            playButton.setOnKeyListener(this);
            playButton.setOnFocusChangeListener(this);
            // Initial focus on the play button lets the first left or right press start seeking.
            playButton.requestFocus();
        }
        if (totalTimeView == null) {
            totalTimeView = (TextView) contentView.findViewById(R.id.video_controll_totalnum);
        }
        if (seekBar == null) {
            seekBar = (SeekBar) contentView.findViewById(R.id.video_controll_bar);
        }
        if (seekTimeView == null) {
            seekTimeView = (TextView) contentView.findViewById(R.id.video_controll_changenum);
        }
        if (loadView == null) {
            loadView = contentView.findViewById(R.id.loadView);
        }
        if (speedGoView == null) {
            // Looked up through this FrameLayout rather than contentView; this finds them because
            // contentView is its child.
            speedGoView = (ImageView) findViewById(R.id.speed_go);
        }
        if (speedBackView == null) {
            speedBackView = (ImageView) findViewById(R.id.speed_back);
        }
    }

    /**
     * Must run before setVideoInfo, which throws without a player view.
     */
    public void setVideoView(YoukuPlayerView videoView) {
        this.videoView = videoView;
        this.videoView.setPlayerListener(new PlayerListener() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onError(int i, PlayerErrorInfo playerErrorInfo) {
                super.onError(i, playerErrorInfo);
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                // The player's real duration replaces the value parsed from video.duration.
                duration = MediaControllerView.this.videoView.getDuration();
                lastPlayState = 5;
                // Seeking and the seek bar refresh start once the stream is ready.
                seekEnabled = true;
                progressEnabled = true;
                dismissMenuDialog();
                hideLoading();
            }
        });
    }

    /**
     * True between key releases. beginSeek starts a fast-seek only while it is true and then
     * clears it, so held-key repeats do not restart the task; ACTION_UP sets it back.
     */
    boolean pendingSeekUpdate = true;
    /**
     * True only after the first press of a hold (seekPressCount 1). If it is still true at
     * release, the key did not repeat, so one 15-second step is applied.
     */
    boolean fastSeekConfirmed = false;
    /**
     * Counts ACTION_DOWN repeats while a left or right key is held; reset to 0 on release.
     */
    public int seekPressCount = 0;

    /**
     * Each colon-separated field is added in base 60, in milliseconds. For example, "01:30" gives
     * 1000 and then 90000, and "1:02:03" gives 1000, 62000 and then 3723000. A non-numeric field
     * throws NumberFormatException.
     */
    private int getDuration() {
        int mDuration = 0;
        if (video != null) {
            String[] time = video.duration.split(":");
            for (int i = 0; i < time.length; i++) {
                int m = Integer.parseInt(time[i]);
                // 每一段按六十进制累加
                mDuration = mDuration * 60 + m * 1000;
            }
        }
        return mDuration;
    }



    /**
     * 暂停时播放按钮处理
     */
    public void resumePlayback() {
        // Sets the button to the pause icon and restarts the hide countdown.
        if (videoView != null) {
            videoView.play();
            playButton.setImageResource(R.drawable.pause);
            startHideCountdown();
        }
    }

    public void hideControls() {
        if (topBar.getVisibility() == VISIBLE) {
            topBar.setVisibility(View.GONE);
        }
        if (bottomBar.getVisibility() == VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
        // Focus moves to rootView only when the menu is gone, so an open menu keeps key focus.
        if (rootView != null && (controlsVisibilityChecker == null || controlsVisibilityChecker.canShowControls())) {
            rootView.setFocusable(true);
            if (menuLayout.getVisibility() == View.GONE) {
                rootView.requestFocus();
            }
        }
        // Message 0 sets seekState to 0, which ends the 200 ms progress refresh.
        messageHandler.sendEmptyMessage(0);
    }

    public void showControls() {
        if (controlsVisibilityChecker != null && !controlsVisibilityChecker.canShowControls()) {
            return;
        }
        if (topBar.getVisibility() == GONE) {
            topBar.setVisibility(View.VISIBLE);
        }
        if (bottomBar.getVisibility() == GONE) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        playButton.requestFocus();
        // The synthetic DPAD_DOWN reaches onKey from rootView. Its only effect there is resetting
        // hideCountdown to 5.
        onKey(rootView, KeyEvent.KEYCODE_DPAD_DOWN, dpadKeyEvent);
        seekState = STATE_SCRUBBING;
        // Starts the progress refresh loop, which runs while seekState is STATE_SCRUBBING.
        messageHandler.sendEmptyMessage(1);
        timeView.setText(AppUtils.currentTime());
        startHideCountdown();

    }

    /**
     * Created on the constructing thread, so hideControlsTask runs on that thread's looper.
     */
    private Handler hideHandler = new Handler();

    /**
     * Runnable to hide controls
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public synchronized void run() {
            // Runs once a second. Starting from 5, it posts again at 4, 3, 2, 1 and 0 and hides
            // the bars on the sixth run, when the count reaches -1.
            hideCountdown--;
            if (hideCountdown < 0) {
                hideControls();
            } else {
                hideHandler.postDelayed(hideControlsTask, 1000);
            }
        }
    };

    public void startHideCountdown() {
        // The first tick is posted with no delay.
        hideCountdown = 5;
        if (hideHandler != null)
            hideHandler.postDelayed(hideControlsTask, 0);
    }

    public void cancelHideCountdown() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideControlsTask);
        }
    }


    private int lastPlayState = 5;
    /**
     * Stays false until onPrepared; beginSeek ignores presses before that.
     */
    private boolean seekEnabled = false;
    /**
     * 1 means right or forward and 0 means left or back. It is kept from key-down so ACTION_UP
     * knows which icon to hide and which way to step.
     */
    public int seekDirection;


    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key and blocks default focus movement. Every key-down resets
        // the hide countdown.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            hideCountdown = 5;
            Logger.info(logTag, "onKey: " + keyCode);
            // Toggles the menu. While playback is paused, the pause popup is dismissed when the
            // menu opens and shown again when it closes.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (menuLayout != null) {
                    if (menuLayout.getVisibility() == View.GONE) {
                        if (!videoView.isPlaying()) {
                            dismissMenuDialog();
                        }
                        showMenuView();
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        if (!videoView.isPlaying()) {
                            showMenuDialog();
                        }
                        hideMenuView();
                        showControls();
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Setting rows consume LEFT. In the line grid, LEFT is consumed when the selected
                // position mod 3 is 0, e.g. 0, 3 or 6.
                if (view.getId() == R.id.play_setting_normal
                        || view.getId() == R.id.play_setting_auto) {
                    return true;
                }
                if (view == playButton
                        || view == rootView) {
                    seekDirection = 0;
                    beginSeek(0);
                    return true;
                } else if (view.getId() == R.id.choose_line) {
                    GridView gridView = (GridView) view;
                    return (gridView.getSelectedItemPosition()) % 3 == 0 ? true
                            : false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (view.getId() == R.id.play_setting_super) {
                    return true;
                }

                if (view == playButton
                        || view == rootView) {
                    seekDirection = 1;
                    beginSeek(1);
                    return true;
                } else if (view.getId() == R.id.choose_line) {
                    GridView gridView = (GridView) view;
                    // RIGHT is consumed on the last child and when the selected position mod 3 is
                    // 1, e.g. 1, 4 or 7.
                    if (gridView.getChildCount() == gridView
                            .getSelectedItemPosition() + 1) {
                        return true;
                    }
                    if ((gridView.getSelectedItemPosition()) % 3 == 1) {
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (view.getId() == R.id.choose_line) {
                    GridView gridView = (GridView) view;
                    int position = gridView.getSelectedItemPosition();
                    int count = gridView.getChildCount();
                    // DOWN is consumed within the last three children, e.g. with 8 children and
                    // position 5, 8 - 5 = 3.
                    if (count - position <= 3) {
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // On rootView the bars are shown first. onClick then acts only for the play
                // button.
                if (view == rootView) {
                    showControls();
                }
                onClick(view);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // With no loop on the video, UP on the three quality buttons is consumed.
                if (video != null && video.loop == null) {
                    switch (view.getId()) {
                        case R.id.play_setting_high:
                        case R.id.play_setting_normal:
                        case R.id.play_setting_super:
                            return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // BACK closes the menu first. Otherwise, if the pause popup shows while paused, it
                // dismisses the popup and resumes. In both cases the key is consumed; otherwise it
                // passes through.
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    hideMenuView();
                    showControls();
                    if (!videoView.isPlaying()) {
                        showMenuDialog();
                    }
                    return true;
                }
                if (menuDialog != null && menuDialog.isShowing()) {
                    if (!videoView.isPlaying()) {
                        dismissMenuDialog();
                        togglePlayPause();
                    }
                    return true;
                }
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && (view == playButton || view == rootView)) {
            // Release ends a fast-seek, applies a single step if the key never repeated, and
            // re-arms pendingSeekUpdate for the next press.
            stopFastSeek();
            pendingSeekUpdate = true;
            if (fastSeekConfirmed) {
                seekByStep(seekDirection);// 快进或后退生效
            }
            hideSpeedIcon(seekDirection);
            seekPressCount = 0;
        }
        return false;
    }

    private void showMenuView() {
        if (menuLayout != null) {
            Logger.info(logTag, "showMenuView: " + menuLayout.getWidth());
            menuLayout.setVisibilityAndFocus(View.VISIBLE,
                    true);
        }
    }

    private void hideMenuView() {
        if (menuLayout != null) {
            menuLayout.setVisibilityAndFocus(View.GONE, false);
        }
    }

    private void showMenuDialog() {
        if (context != null) {
            // The PopupView is created once and reused, anchored to rootView.
            if (menuDialog == null) {
                menuDialog = new PopupView(context);
            }
            if (!menuDialog.isShowing()) {
                menuDialog.show(rootView);
            }
        }
    }

    private void dismissMenuDialog() {
        // Does nothing before setVideoView or when the popup is hidden.
        if (menuDialog != null && videoView != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    private void hideSpeedIcon(int seekDirection) {
        if (seekDirection == 1) {
            speedGoView.setVisibility(View.GONE);
        } else if (seekDirection == 0) {
            speedBackView.setVisibility(View.GONE);
        }
    }

    /**
     * 单次快进或后退15秒
     */
    private void seekByStep(int seekDirection) {
        // Steps 15 s from the player's position and clamps, e.g. 5000 back gives -10000, which
        // clamps to 0. The bar updates before the player seeks.
        seekPosition = videoView.getCurrentPosition();
        if (seekDirection == 1) {
            seekPosition += 15 * 1000;
        } else if (seekDirection == 0) {
            seekPosition -= 15 * 1000;
        }
        if (seekPosition < 0) {
            seekPosition = 0;
        } else if (seekPosition > duration) {
            seekPosition = duration;
        }
        long newPosition = seekPosition;
        updateSeekBar(newPosition, toProgress(newPosition), 0);
        videoView.seekTo((int) seekPosition);
    }

    /**
     * Runs on the constructing thread's looper and handles fallback, seek-state, progress and
     * definition messages.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NET_REQUEST_URL_FAIL:
                    if (!urlRequested) {
                        urlRequested = true;
                        getUrlFromSdk();
                    }
                    break;
                case MSG_CLIENT_REQUEST_URL_FAIL:
                    if (!urlRequested) {
                        urlRequested = true;
                        getUrlFromFxServer();
                    }
                    break;
                case 0:
                    seekState = 0;
                    break;
                case 1:
                    // Reads the player position on each pass and reposts itself every 200 ms. It
                    // stops once seekState leaves STATE_SCRUBBING.
                    long curInStartPositionInMs = videoView.getCurrentPosition();
                    long curInStartProgress = toProgress(curInStartPositionInMs);
                    if (progressEnabled && seekState == STATE_SCRUBBING) {
                        sendMessageDelayed(obtainMessage(1), 200);
                        updateSeekBar(curInStartPositionInMs, curInStartProgress, 0);
                    }
                    break;
                case MSG_CHECK_DEFINITION:
                    // Checked only after setQuality. A warning is shown when no format's
                    // stream_type equals definitionKey.
                    if (definitionChosen) {
                        boolean definitionAvailable = false;
                        VideoUrlBranch selectedBranch = video.getSelectedVideoUrlBranch();
                        if (selectedBranch != null && !AppUtils.sizeOf(selectedBranch.mVideoFormats)) {
                            for (VideoFormat item : selectedBranch.mVideoFormats) {
                                if (TextUtils.equals(definitionKey, item.stream_type)) {
                                    definitionAvailable = true;
                                }
                            }
                        }
                        if (!definitionAvailable) {
                            AppUtils.showToast("暂无您选择的清晰度~");
                        }
                    }
                    break;
                case MSG_CHANGED_DEFINITION:
                    PlayUrlMessage m = (PlayUrlMessage) msg.obj;
                    video.url = m.url;
                    String savedDefinition=ServiceManager.getInstance().getService(PreferenceStore.class).getString(AppConstants.DEFINITION, AppConstants.HD2);
                    // Warns when the served definition differs from the saved preference and the
                    // user has chosen a definition.
                    if (!TextUtils.equals(savedDefinition, m.definition) && definitionChosen) {
                        AppUtils.showToast("暂无您选择的清晰度~");
                    }
                    try {
                        video.getSelectedVideoUrlBranch().setSelectVideoFormat(m.definition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static final int MSG_CHECK_DEFINITION = 7;
    private static final int MSG_CHANGED_DEFINITION = 6;



    private boolean seekForward = false;
    /**
     * Target in milliseconds shared by seekTask and seekByStep. startFastSeek seeds it from the
     * player's position.
     */
    private long seekPosition = 0;
    private Handler seekHandler = new Handler();
    // 遥控器快进快退的效果处理task
    Runnable seekTask = new Runnable() {
        @Override
        public synchronized void run() {
            // After stopFastSeek the pending run converts the long to int through its string form,
            // seeks, and stops reposting.
            if (!fastSeekRunning) {
                if (videoView != null) {
                    videoView.seekTo(Integer.valueOf(seekPosition + ""));
                }
                return;
            }

            // Every 300 ms it moves 15 s in seekForward's direction and clamps to 0..duration,
            // e.g. 10000 back gives 0. Only the bar moves until the key is released.
            if (seekForward) {
                seekPosition += 15 * 1000;
            } else {
                seekPosition -= 15 * 1000;
            }

            if (seekPosition >= duration) {
                seekPosition = duration;
            } else if (seekPosition < 0) {
                seekPosition = 0;
            }

            long newInStartPositionInMs = seekPosition;
            long newInStartProgress = toProgress(newInStartPositionInMs);
            updateSeekBar(newInStartPositionInMs, newInStartProgress, 0);
            seekHandler.postDelayed(seekTask, 300);
        }
    };

    /**
     * 快进或后退请求处理
     */
    public void beginSeek(int seekDirection) {
        // The first ACTION_DOWN only arms fastSeekConfirmed. The first repeat clears it and starts
        // the fast-seek, showing the bars and the direction icon.
        if (!seekEnabled) {
            return;
        }
        seekPressCount++;
        hideLoading();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        dismissMenuDialog();
        if (seekPressCount == 1 && !fastSeekConfirmed) {
            fastSeekConfirmed = true;
        } else {
            fastSeekConfirmed = false;
        }

        if (pendingSeekUpdate && !fastSeekConfirmed) {
            if (bottomBar.getVisibility() == View.GONE
                    && topBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
            }
            if (seekDirection == 1) {
                speedGoView.setVisibility(View.VISIBLE);
                startFastSeek(true);
            } else if (seekDirection == 0) {
                startFastSeek(false);
                speedBackView.setVisibility(View.VISIBLE);
            }
            pendingSeekUpdate = false;
        }

    }


    public void startFastSeek(boolean forwardOrBack) {
        // Setting seekState to 3 ends the 200 ms refresh so it cannot overwrite the moving bar.
        // Cancelling the countdown keeps the bars visible during the seek.
        seekPosition = 0;
        fastSeekRunning = true;
        seekState = 3;
        seekForward = forwardOrBack;
        seekPosition = videoView.getCurrentPosition();
        seekHandler.postDelayed(seekTask, 0);
        cancelHideCountdown();
    }

    public void stopFastSeek() {
        // Sets STATE_SCRUBBING but posts no message 1, so the progress refresh resumes only when
        // showControls runs.
        fastSeekRunning = false;
        seekState = STATE_SCRUBBING;
    }

    private static String formatTime(long timeMs) {
        // 3723000 ms gives "01:02:03" and 90000 gives "01:30". Locale.US fixes the digits
        // regardless of device locale.
        int totalSeconds = (int) (timeMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours,
                    minutes, seconds).toString();
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes,
                    seconds).toString();

        }
    }

    /**
     * 暂停播放并记录播放进度
     */
    public void pausePlayback() {

        // Skipped while pausedByUser is true. The position is saved under video.id.
        if (videoView != null && video != null
                && !pausedByUser) {
            videoView.pause();
            playButton.setImageResource(R.drawable.play);
            long startPositionInMs = videoView.getCurrentPosition();
            PreferenceStore store = ServiceManager.getInstance().getService(PreferenceStore.class);
            store.savePlayPosition(video.id, startPositionInMs);
        }

    }

    public boolean pausedByUser = false;

    /**
     * 遥控器暂停播放按钮处理
     */
    public void togglePlayPause() {
        // Paused: dismiss the popup, restart the countdown and play. Playing: show the popup, stop
        // the countdown so the bars stay, pause and save the position.
        if (videoView == null)
            return;
        if (!videoView.isPlaying()) {
            dismissMenuDialog();
            startHideCountdown();
            resumePlayback();
            lastPlayState = 5;
        } else {
            showMenuDialog();
            cancelHideCountdown();
            pausePlayback();
            lastPlayState = 6;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play button reacts; other views passed in from onKey are ignored.
        if (v.getId() == R.id.video_play_button) {
            hideCountdown = 5;
            togglePlayPause();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 改变播放画面大小
     */
    @Override
    public void setScreenSize(int w, int h) {
        // The cast requires the player view's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams videoParamsFull = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        videoParamsFull.width = w;
        videoParamsFull.height = h;
        videoView.setLayoutParams(videoParamsFull);
    }

    /**
     * Lets the host veto showing the bars.
     */
    public interface ControlsVisibilityChecker {
        public boolean canShowControls();
    }

    @Override
    public void setQuality(final String definition) {
        // Marks the definition as user-chosen, so SDK requests stop reloading it from preferences
        // and the definition check runs. It saves the position, then starts a new URL round.
        definitionChosen = true;
        definitionKey = definition;
        long startPositionInMs = videoView.getCurrentPosition();
        PreferenceStore store = ServiceManager.getInstance().getService(PreferenceStore.class);
        store.savePlayPosition(video.id, startPositionInMs);
        Logger.info(logTag, "changDefinition: "
                + startPositionInMs + " getDuration=" + videoView.getDuration());
        requestUrlForType(video.parse_order);
    }


    /**
     * Default "hd2". Each SDK request overwrites it from preferences until setQuality runs.
     */
    private String definitionKey = "hd2";
    /**
     * Within this class, once set true it is never cleared.
     */
    private boolean definitionChosen = false;
    /**
     * Synthetic DPAD_DOWN event that showControls passes to onKey.
     */
    KeyEvent dpadKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_DPAD_DOWN);

}
