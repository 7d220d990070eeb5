/*
 * Overlays an IjkVideoView with TV remote controls: it inflates the control layout, routes key
 * events from its child views to play and pause, seeking, a settings menu and an exit panel, and
 * keeps the seek bar and time labels in step with the player. setVideView must attach the player
 * before init sizes the view, because setMedialayparams calls into it. setVideoPath then picks a
 * stream by rewriting the URL's "&type=" code to match the saved definition. Two Handlers drive
 * timing: mHandler repaints progress every 200 ms while SHOWSTATE is VIDEO_PLAY_SHOW and
 * isContinue is set, and mTimeHandler counts mKeeptime down each second to hide the bars. The
 * playback position is saved per video id on pause and on a definition change, and resume seeks
 * back to it.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.Logger;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.model.VideoStreamsizes;
import com.evtalor.tv.threebears.newmoudel.StreamSize;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.system.SystemPreference;
import com.evtalor.tv.threebears.system.SystemUser;
import com.evtalor.tv.threebears.view.DownLoadCorePopu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as its own key, click and focus listener, so every child registered with this reaches
 * onKey; onClick is also called from onKey on centre or enter, which is how menu items get
 * clicked.
 */
@SuppressLint("HandlerLeak")
public class MediaController extends FrameLayout implements View.OnClickListener, View.OnKeyListener,
		View.OnFocusChangeListener {
	/**
	 * Values for MODEL_STATE and for the STATE argument of the seek helpers.
	 */
	public static final int LEFT_SPEED = 0;
	public static final int RIGHT_SPEED = 1;
	/**
	 * VIDEO_PLAY_HIDE and VIDEO_PLAY_CHANGE are mHandler message codes; VIDEO_PLAY_HIDE,
	 * VIDEO_PLAY_SHOW and VIDEO_PLAY_SPEED are also the values SHOWSTATE takes.
	 */
	public static final int VIDEO_PLAY_HIDE = 0;
	private static final int VIDEO_PLAY_CHANGE = 1;
	private static final int VIDEO_PLAY_SPEED = 3;
	/**
	 * The two values of PlAY_STATE.
	 */
	private static final int PLAY = 5;
	private static final int PAUSE = 6;
	/**
	 * Static, so it is shared by every instance; at -1 the progress loop neither repaints nor
	 * reschedules until startProgessBar or showTopAndBottomView sets VIDEO_PLAY_SHOW.
	 */
	private static int SHOWSTATE = -1;
	public static int VIDEO_PLAY_SHOW = 2;
	/**
	 * Both flags are checked together with the panels' visibility in onKey, and they decide
	 * whether hideTopAndBottomView may move focus to the root.
	 */
	private boolean isOpenMenu = false;
	private boolean isExitViewShow = false;
	/**
	 * One of Config.NORMAL, HIGN or SUPER, loaded from preferences with SUPER as the default.
	 */
	public String mSelectCurrentdefinitionTag = null;
	public String selectCurrentSizeTag = null;
	public String selectCurrentBarrageTag = null;
	private IjkVideoView videoView = null;
	private TextView mVideo_controll_position;
	private TextView mVideo_controll_durtion;
	private ImageView mVideo_play_button;
	private SeekBar mVideoSeekBar;
	private TextView mTopTitle;
	private View mLoadView;
	private TextView mOk_button;
	private TextView mCancle_button;
	private RelativeLayout mMenuView;
	private RelativeLayout mVideoExitView;
	private ViewGroup mMainView = null;
	/**
	 * Current stream URL, handed to the player; ChangeDefinitionPath also rewrites it in place.
	 */
	String mVideoPath = null;
	/**
	 * Duration in ms, first parsed from the video info's duration string, then replaced by the
	 * player's value on the first prepare.
	 */
	private int mVideoDurtion = 0;

	private Activity mActivity;

	private TextView mExit_ok;
	private TextView mExit_cancle;

	private ViewGroup mRoot_view;
	private ViewGroup mTop_view;
	private ViewGroup mBottom_view;
	private ViewGroup mExit_view;

	public final String TAG = "MediaController";
	/** 菜单焦点按钮 **/
	private TextView play_setting_open;
	private TextView play_setting_close;

	private TextView play_setting_auto;
	private TextView play_setting_one;
	private TextView play_setting_two;

	private TextView play_setting_normal;
	private TextView play_setting_high;
	private TextView play_setting_super;

	private VideoStreamsizes vs;
	/**
	 * Gates the repeating VIDEO_PLAY_CHANGE message; cleared on completion, on a definition change
	 * and on destory.
	 */
	private boolean isContinue = false;
	/**
	 * Set on completion so a later pause() does not overwrite the position of 0 saved there.
	 */
	public boolean isPlayComplete;
	private Video mVideoInfo;
	/**
	 * Direction of the last arrow key-down, read again on key-up to pick the jump direction.
	 */
	public int MODEL_STATE;
	// 五秒自动隐藏
	private int mKeeptime = 8;

	private ImageView mSpeed_back;
	private ImageView mSpeed_go;
	/**
	 * While true, Speedrunnable keeps stepping the preview position; StopSpeedPlay clears it so
	 * the next scheduled run performs the real seek.
	 */
	private boolean isSpeed = true;
	/**
	 * Set by changVideoPath so the next onPrepared resumes at the saved position instead of taking
	 * the first-start path.
	 */
	private boolean isChangeDifinition = false;
	private Handler mTimeHandler = new Handler();
	/**
	 * Read in onSeekComplete: PLAY restarts playback after a seek, PAUSE shows the popup instead.
	 */
	private int PlAY_STATE = PLAY;
	/**
	 * False until the first onPrepared, so arrow keys cannot seek before the player has reported
	 * its duration.
	 */
	private boolean mIsCanSpeed = false;
	private int mCount = 0;
	// 每秒倒计时，归零后隐藏上下控制栏
	public Runnable runnable = new Runnable() {

		@Override
		public synchronized void run() {
			mKeeptime--;
			if (mKeeptime < 0) {
				hideTopAndBottomView();
			} else {
				mTimeHandler.postDelayed(runnable, 1000);
			}

		}
	};
	private ImageView mFxLogo;
	private ImageView mFxLogo_short;
	private Context mContext;
	private DownLoadCorePopu mCorePopu;
	public long mfirstTime;

	/**
	 * mContext must be set before initViewControll, because initView inflates the layout with it.
	 */
	public MediaController(Context context) {
		super(context);
		mContext = context;
		initViewControll(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViewControll(context);
	}

	/**
	 * VIDEO_PLAY_CHANGE repaints and reposts itself every 200 ms only while isContinue is set and
	 * SHOWSTATE is VIDEO_PLAY_SHOW; once either fails, the loop ends and another VIDEO_PLAY_CHANGE
	 * must be sent to restart it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VIDEO_PLAY_HIDE:
				// Only records the hidden state; the next VIDEO_PLAY_CHANGE then sees it and stops
				// the loop.
				SHOWSTATE = VIDEO_PLAY_HIDE;
				break;
			case VIDEO_PLAY_CHANGE:
				int currentPosition = videoView.getCurrentPosition();
				int percent = videoView.getBufferPercentage();
				long progess = currentPosition;
				long seekbarProgess = getSeekprogess(progess);
				if (isContinue && SHOWSTATE == VIDEO_PLAY_SHOW) {
					sendMessageDelayed(obtainMessage(VIDEO_PLAY_CHANGE), 200);
					updateprogessbar(progess, seekbarProgess, percent);
				}
				break;
			}

		}
	};

	/**
	 * Maps a position in ms onto the seek bar's 0 to 1000 scale, computed in long; for example
	 * 30000 of 120000 ms gives 30000*1000/120000 = 250. An unknown duration of 0 gives 0 and
	 * avoids a division by zero.
	 */
	protected long getSeekprogess(long progess) {
		return mVideoDurtion > 0 ? progess * 1000 / mVideoDurtion : 0;
	}

	/**
	 * Creates the popup once and reuses it, showing it over mRoot_view only when it is not already
	 * showing; callers use it while playback is paused and no panel covers the screen.
	 */
	private void showPopu() {
		if (mContext != null) {
			if (mCorePopu == null) {
				mCorePopu = new DownLoadCorePopu(mContext);
			}
			if (!mCorePopu.isShowing()) {
				mCorePopu.showPopu(mRoot_view);
			}
		}
	}

	/**
	 * Does nothing until both the popup and the player exist.
	 */
	private void hidePopu() {
		if (mCorePopu != null && videoView != null) {
			if (mCorePopu.isShowing())
				mCorePopu.dismiss();
		}
	}

	/**
	 * Keeps the activity for finish() and screen-height lookups; setMedialayparams needs layout
	 * params from a parent and an attached videoView.
	 */
	public void init(Activity activity) {
		this.mActivity = activity;
		setMedialayparams();
	}

	/**
	 * Shows a toast and throws when either the video info or the player is missing. vs is taken
	 * from the info before getCurrentDifinitionPath, because that method reads it, and the
	 * duration label comes from the info's string until the player reports its own duration.
	 */
	public void setVideoPath(Video videoInfo) {
		mVideoInfo = videoInfo;
		if (videoInfo == null || videoView == null) {
			Toast.makeText(mContext, "播放内容为空！", Toast.LENGTH_LONG).show();
			throw new RuntimeException("videoinfo or videoView is Null");
		}
		showloadView();
		vs = videoInfo.stream_size;
		mTopTitle.setText(videoInfo.title);
		Logger.i(TAG, "selectCurrentdefinitionTag:" + mSelectCurrentdefinitionTag);
		Logger.i(TAG, "defaultPath:" + videoInfo.url);
		// 当前清晰度必须选择设定可以播放的
		mVideoPath = getCurrentDifinitionPath(videoInfo.url);
		Logger.i(TAG, "CurrentDifinitionDefaultPath:" + mVideoPath);
		videoView.setVideoPath(mVideoPath);
		mVideoDurtion = getDuration();
		mVideo_controll_durtion.setText(generateTime(mVideoDurtion));
	}

	/**
	 * A URL without "&type=" is returned unchanged. If its code already matches the saved
	 * definition it is kept; otherwise the code is swapped when vs has that stream. Failing that,
	 * it falls back to hd2, then high, then normal, and saves the choice. Example: the URL has
	 * "&type=mp4", the tag is SUPER and vs.hd2 is set, so changePath gives "&type=hd2".
	 */
	public String getCurrentDifinitionPath(String videoPathString) {
		String path = null;
		if (getVideoPathgetStream(videoPathString) != null) {
			if (getStream(mSelectCurrentdefinitionTag).equals(getVideoPathgetStream(videoPathString))) {
				path = videoPathString;
			} else {
				if (iscanChange(getStream(mSelectCurrentdefinitionTag))) {
					path = changePath(getStream(mSelectCurrentdefinitionTag), videoPathString);
				} else {
					mVideoPath = videoPathString;
					if (vs.hd2 != null && !vs.hd2.equals("")) {
						changeVideoDefinition(Config.SUPER);
						changeMenuDifinition(Config.SUPER);
					} else if (vs.high != null && !vs.high.equals("")) {
						changeVideoDefinition(Config.HIGN);
						changeMenuDifinition(Config.HIGN);
					} else if (vs.normal != null && !vs.normal.equals("")) {
						changeVideoDefinition(Config.NORMAL);
						changeMenuDifinition(Config.NORMAL);
					} else {
						path = videoPathString;
					}
					// changeVideoDefinition only rewrites mVideoPath, so the given URL is put
					// there first and the fallback result is taken from there.
					if (mVideoPath != null && !mVideoPath.equals("")) {
						path = mVideoPath;
					}
				}
			}
		} else {
			path = videoPathString;
		}
		return path;
	}

	/**
	 * True only when vs holds a non-empty URL for the stream code: flv for normal, hd2 for hd2,
	 * mp4 for high; any other code gives false. vs must already be set by setVideoPath.
	 */
	public boolean iscanChange(String tag) {
		Logger.i(TAG, "tag:" + tag);
		if ((tag.equals("flv") && vs.normal != null && !vs.normal.equals("")) || //
				(tag.equals("hd2") && vs.hd2 != null && !vs.hd2.equals("")) || //
				(tag.equals("mp4") && vs.high != null && !vs.high.equals("")) //
		)
			return true;
		return false;
	}

	/**
	 * Takes the nine characters starting at "&type=", which are the marker plus a three-character
	 * code, swaps the code and writes it back with replaceAll. replaceAll reads that text as a
	 * regex and replaces every occurrence; for example "&type=flv" becomes "&type=hd2".
	 */
	private String changePath(String rate, String path) {

		// The path must contain "&type=" followed by at least three characters, or substring
		// throws StringIndexOutOfBoundsException.
		int headerIndex = path.indexOf("&type=");
		String content = path.substring(headerIndex, headerIndex + 9);
		String[] split = content.split("=");
		split[1] = rate;
		String goalContent = split[0] + "=" + split[1];
		return path.replaceAll(content, goalContent);
	}

	/**
	 * Returns the three characters after "&type=", or null when the marker is absent; for example
	 * "...&type=mp4&x=2" yields "mp4".
	 */
	public String getVideoPathgetStream(String mPath) {
		String stream = null;
		int headerIndex = mPath.indexOf("&type=");
		if (headerIndex == -1) {
			stream = null;
		} else {
			String tail = mPath.substring(headerIndex, headerIndex + 9);
			stream = tail.split("=")[1];
		}
		return stream;
	}

	// flv hd2 mp4
	public String getStream(String selectCurrentdefinitionTag) {
		String tag = null;
		if (selectCurrentdefinitionTag.equals(Config.NORMAL)) {
			tag = "flv";
		} else if (selectCurrentdefinitionTag.equals(Config.HIGN)) {
			tag = "mp4";
		} else if (selectCurrentdefinitionTag.equals(Config.SUPER)) {
			tag = "hd2";
		}
		return tag;
	}

	/**
	 * Buffer percent 0 to 100 is multiplied by 10 to share the seek bar's 0 to 1000 scale; the
	 * position label ends with "/" because the duration label follows it.
	 */
	protected void updateprogessbar(long progess, long seekbarProgess, int percent) {
		mVideoSeekBar.setProgress((int) seekbarProgess);
		mVideoSeekBar.setSecondaryProgress(percent * 10);
		mVideo_controll_position.setText(generateTime(progess) + "/");
	}

	/**
	 * Makes the volume keys adjust the music stream while this activity is in front.
	 */
	private void initViewControll(Context context) {
		if (context instanceof Activity) {
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		setOnKeyListener(this);
		initView();
	}

	public void showloadView() {
		if (mLoadView != null) {
			if (mLoadView.getVisibility() == View.GONE) {
				mLoadView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void dismissloadView() {
		if (mLoadView != null) {
			if (mLoadView.getVisibility() == View.VISIBLE) {
				mLoadView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The layout is inflated and added first, because every init method looks its views up in
	 * mMainView; the ijk native libraries are loaded once and their log level set here.
	 */
	private void initView() {
		mMainView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.video_play, null);
		addView(mMainView);
		initVideoView();
		initMenuView();
		initSettingView();
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		IjkMediaPlayer.native_setLogLevel(5);
	}

	/**
	 * The root is a focusable catch-all that receives keys while the bars are hidden, and the play
	 * button takes initial focus. The title is 5/6 of the screen width, for example 1600 px on a
	 * 1920 px screen.
	 */
	private void initVideoView() {
		mRoot_view = (ViewGroup) mMainView.findViewById(R.id.root);
		mRoot_view.setOnKeyListener(this);
		mRoot_view.setOnClickListener(this);
		mRoot_view.setFocusable(true);
		mTop_view = (ViewGroup) mMainView.findViewById(R.id.video_top);
		mBottom_view = (ViewGroup) mMainView.findViewById(R.id.video_bottom);
		mExit_view = (ViewGroup) mMainView.findViewById(R.id.video_exit);
		if (mExit_view.getVisibility() == View.VISIBLE) {
			mExit_view.setVisibility(View.GONE);
		}
		mOk_button = (TextView) mMainView.findViewById(R.id.video_exit_ok);
		mCancle_button = (TextView) mMainView.findViewById(R.id.video_exit_cancle);
		mOk_button.setOnKeyListener(this);
		mCancle_button.setOnKeyListener(this);
		if (mTopTitle == null) {
			mTopTitle = (TextView) mMainView.findViewById(R.id.top_tltle);
			ViewGroup.LayoutParams layParams = mTopTitle.getLayoutParams();
			layParams.width = FrameworkUtils.getScreenWidth(mContext) * 5 / 6;
			layParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mTopTitle.setLayoutParams(layParams);
		}
		if (mVideo_play_button == null) {
			mVideo_play_button = (ImageView) mMainView.findViewById(R.id.video_play_button);
			mVideo_play_button.setOnKeyListener(this);
			mVideo_play_button.setOnFocusChangeListener(this);
			mVideo_play_button.requestFocus();
		}

		if (mVideo_controll_durtion == null) {
			mVideo_controll_durtion = (TextView) mMainView.findViewById(R.id.video_controll_totalnum);
		}

		if (mVideoSeekBar == null) {
			mVideoSeekBar = (SeekBar) mMainView.findViewById(R.id.video_controll_bar);
		}

		if (mVideo_controll_position == null) {
			mVideo_controll_position = (TextView) mMainView.findViewById(R.id.video_controll_changenum);
		}
		if (mLoadView == null) {
			mLoadView = (View) mMainView.findViewById(R.id.loadView);
		}
		if (mSpeed_go == null) {
			mSpeed_go = (ImageView) findViewById(R.id.speed_go);
		}
		if (mSpeed_back == null) {
			mSpeed_back = (ImageView) findViewById(R.id.speed_back);
		}

		if (mFxLogo == null) {
			mFxLogo = (ImageView) findViewById(R.id.fxlogo);
		}

		if (mFxLogo_short == null) {
			mFxLogo_short = (ImageView) findViewById(R.id.fxlogo_short);
		}
	}

	/**
	 * Every menu item gets this as key and focus listener, but no click listener, so selections
	 * arrive through onKey's centre or enter branch. initSettingData runs last because it colours
	 * these items.
	 */
	private void initSettingView() {
		if (mMenuView == null) {
			mMenuView = (RelativeLayout) mMainView.findViewById(R.id.video_menu);
		}

		if (play_setting_normal == null) {
			play_setting_normal = (TextView) mMainView.findViewById(R.id.play_setting_normal);
			play_setting_normal.setOnKeyListener(this);
			play_setting_normal.setOnFocusChangeListener(this);
		}

		if (play_setting_high == null) {
			play_setting_high = (TextView) mMainView.findViewById(R.id.play_setting_high);
			play_setting_high.setOnKeyListener(this);
			play_setting_high.setOnFocusChangeListener(this);
		}
		if (play_setting_super == null) {
			play_setting_super = (TextView) mMainView.findViewById(R.id.play_setting_super);
			play_setting_super.setOnKeyListener(this);
			play_setting_super.setOnFocusChangeListener(this);
		}
		if (play_setting_auto == null) {
			play_setting_auto = (TextView) mMainView.findViewById(R.id.play_setting_auto);
			play_setting_auto.setOnKeyListener(this);
			play_setting_auto.setOnFocusChangeListener(this);
		}
		if (play_setting_close == null) {
			play_setting_close = (TextView) mMainView.findViewById(R.id.play_setting_closescreen);
			play_setting_close.setOnKeyListener(this);
			play_setting_close.setOnFocusChangeListener(this);
		}
		if (play_setting_one == null) {
			play_setting_one = (TextView) mMainView.findViewById(R.id.play_setting_one);
			play_setting_one.setOnKeyListener(this);
			play_setting_one.setOnFocusChangeListener(this);
		}
		if (play_setting_two == null) {
			play_setting_two = (TextView) mMainView.findViewById(R.id.play_setting_two);
			play_setting_two.setOnKeyListener(this);
			play_setting_two.setOnFocusChangeListener(this);
		}
		if (play_setting_open == null) {
			play_setting_open = (TextView) mMainView.findViewById(R.id.play_setting_openscreen);
			play_setting_open.setOnKeyListener(this);
			play_setting_open.setOnFocusChangeListener(this);
		}
		initSettingData();
	}

	/**
	 * Defaults are SUPER, AUTO and OPEN when nothing has been saved.
	 */
	private void initSettingData() {
		mSelectCurrentdefinitionTag = SystemManager.getInstance().getSystem(SystemPreference.class)
				.loadStringData(Config.DEFINITION_KEY, Config.SUPER);
		selectCurrentSizeTag = SystemManager.getInstance().getSystem(SystemPreference.class)
				.loadStringData(Config.SIZE_KEY, Config.AUTO);
		selectCurrentBarrageTag = SystemManager.getInstance().getSystem(SystemPreference.class)
				.loadStringData(Config.BARRAGE_KEY, Config.OPEN);
		// 对焦高亮定义
		selectdefintionItem(mSelectCurrentdefinitionTag);
		selectSizeItem(selectCurrentSizeTag);
		selectScreenItem(selectCurrentBarrageTag);
	}

	/**
	 * Only colours the chosen item; callers pair it with the matching unselect method so one item
	 * per group stays highlighted. Unknown tags are ignored.
	 */
	public void selectdefintionItem(String selectTag) {
		if (selectTag.equals(Config.NORMAL)) {
			play_setting_normal.setTextColor(getResources().getColor(R.color.setting_select_color));
		} else if (selectTag.equals(Config.HIGN)) {
			play_setting_high.setTextColor(getResources().getColor(R.color.setting_select_color));
		} else if (selectTag.equals(Config.SUPER)) {
			play_setting_super.setTextColor(getResources().getColor(R.color.setting_select_color));
		}
	}

	public void selectSizeItem(String selectTag) {
		if (selectTag.equals(Config.AUTO)) {
			play_setting_auto.setTextColor(getResources().getColor(R.color.setting_select_color));
		} else if (selectTag.equals(Config.ONE)) {
			play_setting_one.setTextColor(getResources().getColor(R.color.setting_select_color));
		} else if (selectTag.equals(Config.TWO)) {
			play_setting_two.setTextColor(getResources().getColor(R.color.setting_select_color));
		}
	}

	public void selectScreenItem(String selectTag) {
		if (selectTag.equals(Config.OPEN)) {
			play_setting_open.setTextColor(getResources().getColor(R.color.setting_select_color));
		} else if (selectTag.equals(Config.CLOSE)) {
			play_setting_close.setTextColor(getResources().getColor(R.color.setting_select_color));
		}
	}

	/**
	 * Resets an item to white, the counterpart of the select methods.
	 */
	public void unselectdefintionItem(String unselectTag) {
		if (unselectTag.equals(Config.NORMAL)) {
			play_setting_normal.setTextColor(getResources().getColor(R.color.text_color_white));
		} else if (unselectTag.equals(Config.HIGN)) {
			play_setting_high.setTextColor(getResources().getColor(R.color.text_color_white));
		} else if (unselectTag.equals(Config.SUPER)) {
			play_setting_super.setTextColor(getResources().getColor(R.color.text_color_white));
		}
	}

	public void unselectSizeItem(String unselectTag) {
		if (unselectTag.equals(Config.AUTO)) {
			play_setting_auto.setTextColor(getResources().getColor(R.color.text_color_white));
		} else if (unselectTag.equals(Config.ONE)) {
			play_setting_one.setTextColor(getResources().getColor(R.color.text_color_white));
		} else if (unselectTag.equals(Config.TWO)) {
			play_setting_two.setTextColor(getResources().getColor(R.color.text_color_white));
		}
	}

	public void unselectScreenItem(String unselectTag) {
		if (unselectTag.equals(Config.OPEN)) {
			play_setting_open.setTextColor(getResources().getColor(R.color.text_color_white));
		} else if (unselectTag.equals(Config.CLOSE)) {
			play_setting_close.setTextColor(getResources().getColor(R.color.text_color_white));
		}
	}

	/**
	 * Looks up the same video_exit views as initVideoView, so mExit_ok and mOk_button point to one
	 * widget, as do mExit_cancle and mCancle_button.
	 */
	private void initMenuView() {

		if (mVideoExitView == null) {
			mVideoExitView = (RelativeLayout) mMainView.findViewById(R.id.video_exit);
		}

		if (mExit_ok == null) {
			mExit_ok = (TextView) mMainView.findViewById(R.id.video_exit_ok);
			mExit_ok.setOnKeyListener(this);
		}

		if (mExit_cancle == null) {
			mExit_cancle = (TextView) mMainView.findViewById(R.id.video_exit_cancle);
			mExit_cancle.setOnKeyListener(this);
			mExit_cancle.setOnFocusChangeListener(this);
		}

	}

	/**
	 * Must run before setVideoPath, which throws without a player. It wires buffering to the
	 * loading view, preparation to start or resume, errors to a toast, completion to finishing the
	 * activity, and seek completion to resuming play or showing the popup.
	 */
	public void setVideView(IjkVideoView Control) {
		videoView = Control;
		videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(IMediaPlayer arg0, int arg1, int arg2) {
				switch (arg1) {
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					Logger.d(TAG, "MEDIA_INFO_BUFFERING_START");
					showloadView();
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					Logger.d(TAG, "MEDIA_INFO_BUFFERING_END");
					dismissloadView();
					break;
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					Logger.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
					break;
				}
				return false;
			}
		});
		videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(IMediaPlayer arg0) {
				// After a definition change, resume seeks to the position changVideoPath saved.
				// The completion of that seek sends VIDEO_PLAY_CHANGE, which restarts the progress
				// loop now that isContinue is true.
				if (isChangeDifinition) {
					videoView.start();
					resume();
					isChangeDifinition = false;
					isContinue = true;
				} else {
					// On first preparation the parsed duration is replaced by the player's, the
					// progress loop starts, and start() plays and resumes any saved position.
					mVideoDurtion = videoView.getDuration();
					startProgessBar();
					start();
				}
				mIsCanSpeed = true;
				PlAY_STATE = PLAY;
				hidePopu();
				dismissloadView();
			}
		});
		videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
				Logger.d(TAG, "播放地址无效");
				Toast.makeText(mContext, "播放地址无效", Toast.LENGTH_SHORT).show();
				dismissloadView();
				return false;
			}
		});
		videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer arg0) {
				// Saving 0 makes the next open seek to the start, since resume only skips when
				// nothing (-1) is stored; isPlayComplete keeps pause() from overwriting it as the
				// activity finishes.
				if (isContinue) {
					isContinue = false;
				}
				SystemManager.getInstance().getSystem(SystemPreference.class).saveLongData(mVideoInfo.id, 0);
				mVideo_play_button.setImageResource(R.drawable.play);
				isPlayComplete = true;
				mActivity.finish();

			}
		});
		videoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IMediaPlayer arg0) {
				// Repaints progress and restarts the hide countdown; PlAY_STATE decides whether to
				// resume playback or show the popup. Arrow seeking pauses the player but leaves
				// PLAY set, so playback continues after it.
				mHandler.sendEmptyMessage(VIDEO_PLAY_CHANGE);
				startTime();
				dismissloadView();
				if (PlAY_STATE == PLAY) {
					videoView.start();
					mVideo_play_button.setImageResource(R.drawable.pause);
				} else {
					showPopu();
				}
			}
		});

	}

	/**
	 * Parses "h:m:s" or "m:s" into ms, multiplying each part by 60 once for every part after it;
	 * "1:02:03" gives 3600000 + 120000 + 3000 = 3723000. A non-numeric part makes parseInt throw
	 * NumberFormatException.
	 */
	private int getDuration() {
		int total = 0;
		if (mVideoInfo != null) {
			String duration = mVideoInfo.duration;
			String[] split = duration.split(":");
			for (int i = 0; i < split.length; i++) {
				int tmp = Integer.parseInt(split[i]);
				if (i != split.length - 1) {
					// 每往前一段乘以 60
					int unit = 1000;
					for (int j = 0; j < split.length - i - 1; j++) {
						unit *= 60;
					}
					total += tmp * unit;
				} else {
					total += tmp * 1000;
				}
			}
		}
		return total;
	}

	/**
	 * Serialises the whole Video with Gson and stores it under the video's id.
	 */
	public void saveHistoryVideo() {
		if (mVideoInfo != null) {
			Gson gson = new Gson();
			String content = gson.toJson(mVideoInfo);
			SystemManager.getInstance().getSystem(SystemUser.class).saveVideoHistory(content, mVideoInfo.id);
		}
	}

	/**
	 * The play, icon, countdown and resume steps run in this order, so resume's seek comes after
	 * playback has started; its completion then repaints through onSeekComplete.
	 */
	public void start() {
		if (videoView != null) {
			videoView.start();
			mVideo_play_button.setImageResource(R.drawable.pause);
			startTime();
			resume();
		}
	}

	/**
	 * The message is queued rather than handled at once, so setting isContinue after sending still
	 * lets the first handling see it when this runs on the handler's thread.
	 */
	protected void startProgessBar() {
		SHOWSTATE = VIDEO_PLAY_SHOW;
		mHandler.sendEmptyMessage(VIDEO_PLAY_CHANGE);
		isContinue = true;
	}

	/**
	 * Fills the screen, then sizes the video: AUTO uses the full screen, ONE 4:3 and TWO 16:9 from
	 * the screen height, so a 1080 px height gives 1440x1080 or 1920x1080. The short logo is shown
	 * only for 4:3.
	 */
	private void setMedialayparams() {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = FrameworkUtils.getScreenWidth(mContext);
		params.height = FrameworkUtils.getScreenHeight(mContext);
		setLayoutParams(params);
		if (selectCurrentSizeTag.equals(Config.AUTO)) {
			videoView.setScreen(FrameworkUtils.getScreenWidth(mContext), FrameworkUtils.getScreenHeight(mContext));
			mFxLogo.setVisibility(View.VISIBLE);
			mFxLogo_short.setVisibility(View.GONE);
		} else if (selectCurrentSizeTag.equals(Config.ONE)) {
			videoView.setScreen(FrameworkUtils.getScreenHeight(mActivity) * 4 / 3, FrameworkUtils
					.getScreenHeight(mActivity));
			mFxLogo.setVisibility(View.GONE);
			mFxLogo_short.setVisibility(View.VISIBLE);
		} else if (selectCurrentSizeTag.equals(Config.TWO)) {
			videoView.setScreen(FrameworkUtils.getScreenHeight(mActivity) * 16 / 9, FrameworkUtils
					.getScreenHeight(mActivity));
			mFxLogo.setVisibility(View.VISIBLE);
			mFxLogo_short.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * The root becomes focusable and takes focus only if neither the menu nor the exit panel is
	 * open, so focus stays inside an open panel; VIDEO_PLAY_HIDE then stops the progress loop.
	 */
	public void hideTopAndBottomView() {
		if (mTop_view.getVisibility() == View.VISIBLE) {
			mTop_view.setVisibility(View.GONE);
		}
		if (mBottom_view.getVisibility() == View.VISIBLE) {
			mBottom_view.setVisibility(View.GONE);
			mVideo_play_button.setFocusable(false);
		}
		if (mRoot_view != null) {

			mRoot_view.setFocusable(true);
			if (!isExitViewShow && !isOpenMenu)
				mRoot_view.requestFocus();
		}
		mHandler.sendEmptyMessage(VIDEO_PLAY_HIDE);
	}

	/**
	 * Making the root non-focusable is what chooseFocuse reads as "bars visible"; the progress
	 * loop and the hide countdown are both restarted.
	 */
	public void showTopAndBottomView() {
		if (mTop_view.getVisibility() == View.GONE) {
			mTop_view.setVisibility(View.VISIBLE);
		}
		if (mBottom_view.getVisibility() == View.GONE) {
			mBottom_view.setVisibility(View.VISIBLE);
			mVideo_play_button.setFocusable(true);
		}
		if (mVideo_play_button != null) {
			mRoot_view.setFocusable(false);
			mVideo_play_button.requestFocus();
		}
		SHOWSTATE = VIDEO_PLAY_SHOW;
		mHandler.sendEmptyMessage(VIDEO_PLAY_CHANGE);
		startTime();
	}

	/**
	 * Resets the countdown to 5 and posts the runnable to run at once.
	 */
	public void startTime() {
		mKeeptime = 5;
		if (mTimeHandler != null) {
			mTimeHandler.postDelayed(runnable, 0);
		}
	}

	public void StopTime() {
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacks(runnable);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			mKeeptime = 5;
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				// 需要判断现在处于哪一个页面
				if (v != mExit_cancle && v != mExit_ok) {
					if (mMenuView != null) {
						// The popup is hidden while paused so it does not cover the menu, and
						// focus goes to the first definition item.
						if (!isOpenMenu && mMenuView.getVisibility() == View.GONE) {
							// 打开
							if (!videoView.isPlaying()) {
								hidePopu();
							}
							mMenuView.setVisibility(View.VISIBLE);
							if (play_setting_normal != null) {
								play_setting_normal.requestFocus();
							}
							isOpenMenu = true;
						} else if (isOpenMenu && mMenuView.getVisibility() == View.VISIBLE) {
							if (!videoView.isPlaying()) {
								showPopu();
							}
							mMenuView.setVisibility(View.GONE);
							isOpenMenu = false;
							chooseFocuse();
						}
					}
				} else {
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// 判断menuview
				if (v.getId() == R.id.play_setting_normal || v.getId() == R.id.play_setting_auto) {
					return true;
				}
				// Each key-down, auto-repeats included, feeds the seek gesture; the key-up branch
				// below finishes it.
				if (v == mVideo_play_button || v == mRoot_view) {
					MODEL_STATE = LEFT_SPEED;
					pressRinghtOrLeftSpeed(LEFT_SPEED);

				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (v.getId() == R.id.play_setting_super || v.getId() == R.id.play_setting_closescreen) {
					return true;
				}
				if (v == mVideo_play_button || v == mRoot_view) {
					MODEL_STATE = RIGHT_SPEED;
					pressRinghtOrLeftSpeed(RIGHT_SPEED);
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				// On the root, centre first reveals the bars; onClick then acts on the focused
				// view by id.
				if (v == mRoot_view) {
					showTopAndBottomView();
				}
				onClick(v);
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// 如果打开的是 menuview

				if (isOpenMenu && mMenuView.getVisibility() == View.VISIBLE) {

					mMenuView.setVisibility(View.GONE);
					isOpenMenu = false;
					chooseFocuse();
					if (!videoView.isPlaying()) {
						showPopu();
					}
					return true;

				} else if (mExit_view != null && !isExitViewShow) {

					mExit_view.setVisibility(View.VISIBLE);
					mExit_ok.requestFocus();
					isExitViewShow = true;
					if (!videoView.isPlaying()) {
						hidePopu();
					}
					return true;

				} else if (mExit_view.getVisibility() == View.VISIBLE && isExitViewShow) {
					mExit_view.setVisibility(View.GONE);
					isExitViewShow = false;
					chooseFocuse();
					if (!videoView.isPlaying()) {
						showPopu();
					}
					return true;
				}

				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Down is consumed on these items so focus stays on them.
				if (v == mExit_cancle || v == mExit_ok || v == play_setting_open || v == play_setting_close
						|| v == play_setting_one || v == play_setting_two || v == play_setting_auto) {
					return true;
				}
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			// Releasing an arrow stops stepping and re-arms isStart. If isJump is still set, one
			// 15 s jump is made instead; then the arrow icon is hidden and the key-down count
			// resets.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if ((v == mVideo_play_button || v == mRoot_view)) {
					StopSpeedPlay();
					isStart = true;
					if (isJump) {
						jumpTime(MODEL_STATE);
					}
					hideSpeedimg(MODEL_STATE);
					index = 0;
				}
			}
		}

		return false;
	}

	private void hideSpeedimg(int STATE) {
		if (STATE == RIGHT_SPEED) {
			mSpeed_go.setVisibility(View.GONE);
		} else if (STATE == LEFT_SPEED) {
			mSpeed_back.setVisibility(View.GONE);
		}
	}

	/**
	 * Computes from the live position, clamps to 0 to duration and repaints at once before
	 * seeking; for example left at 10000 ms gives -5000, clamped to 0.
	 */
	private void jumpTime(int STATE) {
		mPosition = videoView.getCurrentPosition();
		if (STATE == RIGHT_SPEED) {
			mPosition += 15000;
		} else if (STATE == LEFT_SPEED) {
			mPosition -= 15000;
		}
		if (mPosition < 0) {
			mPosition = 0;
		} else if (mPosition > mVideoDurtion) {
			mPosition = mVideoDurtion;
		}
		int percent = videoView.getBufferPercentage();
		long progess = mPosition;
		long seekbarProgess = getSeekprogess(progess);
		updateprogessbar(progess, seekbarProgess, percent);
		videoView.seekTo((long) mPosition);
	}

	/**
	 * Each key-down counts in index and pauses the player. isJump becomes true only on the first
	 * key-down when it was false; any other key-down clears it. When isJump is false and isStart
	 * is set, continuous stepping starts in the given direction, isStart is cleared, and the bars
	 * and the arrow icon are shown so the preview is visible.
	 */
	public void pressRinghtOrLeftSpeed(int STATE) {
		if (mIsCanSpeed) {
			index++;
			dismissloadView();
			if (videoView.isPlaying()) {
				videoView.pause();
			}
			hidePopu();
			if (index == 1 && !isJump) {
				isJump = true;
			} else {
				isJump = false;
			}
			if (isStart) {
				if (!isJump) {
					if (mBottom_view.getVisibility() == View.GONE && mTop_view.getVisibility() == View.GONE) {
						mBottom_view.setVisibility(View.VISIBLE);
						mTop_view.setVisibility(View.VISIBLE);
					}
					if (STATE == RIGHT_SPEED) {
						mSpeed_go.setVisibility(View.VISIBLE);
						StartSpeedPlay(true);
					} else if (STATE == LEFT_SPEED) {
						StartSpeedPlay(false);
						mSpeed_back.setVisibility(View.VISIBLE);
					}
					isStart = false;
				}

			}

		}
	}

	private Handler speedhandler = new Handler();
	// 启动调整的handler
	Runnable Speedrunnable = new Runnable() {

		@Override
		public synchronized void run() {
			if (isSpeed) {
				if (Speed) {
					mPosition += 15000;
				} else {
					mPosition -= 15000;
				}
				if (mPosition >= mVideoDurtion) {
					mPosition = mVideoDurtion;
				} else if (mPosition < 0) {
					mPosition = 0;
				}
				int percent = videoView.getBufferPercentage();
				long progess = mPosition;
				long seekbarProgess = getSeekprogess(progess);
				updateprogessbar(progess, seekbarProgess, percent);
				speedhandler.postDelayed(Speedrunnable, 300);
			} else {
				if (videoView != null)
					videoView.seekTo((long) mPosition);
			}

		}
	};
	/**
	 * isStart allows stepping to begin once per press; index counts key-downs in the press;
	 * mPosition is the preview position in ms shared by jumpTime and Speedrunnable; Speed is true
	 * for forward.
	 */
	boolean isStart = true;
	boolean isJump = false;
	public int index = 0;
	private int mPosition = 0;
	private boolean Speed = false;

	/**
	 * SHOWSTATE becomes VIDEO_PLAY_SPEED so the 200 ms loop stops overwriting the preview, and
	 * StopTime keeps the bars visible while stepping.
	 */
	public void StartSpeedPlay(boolean isFront) {
		mPosition = 0;
		isSpeed = true;
		SHOWSTATE = VIDEO_PLAY_SPEED;
		Speed = isFront;
		mPosition = videoView.getCurrentPosition();
		speedhandler.postDelayed(Speedrunnable, 0);
		StopTime();
	}

	/**
	 * Does not restart the progress loop; the seek's completion sends VIDEO_PLAY_CHANGE for that.
	 */
	public void StopSpeedPlay() {
		isSpeed = false;
		SHOWSTATE = VIDEO_PLAY_SHOW;
	}

	/**
	 * A focusable root means the bars are hidden, so focus goes to the root; otherwise it goes to
	 * the play button.
	 */
	public void chooseFocuse() {
		// 获取焦点；退出菜单；返回播放页；两种情况
		if (mRoot_view.isFocusable()) {
			mRoot_view.requestFocus();
		} else {
			mVideo_play_button.requestFocus();
		}
	}

	/**
	 * true finishes through destory; false only closes the panel and restores the popup if paused.
	 */
	public void controlExit(boolean flag) {
		if (mExit_view != null) {
			mExit_view.setVisibility(View.GONE);
			isExitViewShow = false;
			chooseFocuse();
			if (flag) {
				destory();
			} else {
				if (!videoView.isPlaying()) {
					showPopu();
				}
			}

		}

	}

	/**
	 * Formats ms as mm:ss, or hh:mm:ss from one hour up; 3723000 gives "01:02:03" and 125000 gives
	 * "02:05". Locale.US keeps ASCII digits.
	 */
	private static String generateTime(long position) {
		int totalSeconds = (int) (position / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String
				.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Releases the player and ends the native profiling begun in initView.
	 */
	public void onDestory() {
		videoView.release(true);
		IjkMediaPlayer.native_profileEnd();
	}

	/**
	 * Removes both pending runnables so none runs after the activity finishes; releasing the
	 * player is left to onDestory.
	 */
	public void destory() {
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacks(runnable);
		}
		if (speedhandler != null) {
			speedhandler.removeCallbacks(Speedrunnable);
		}
		if (mCorePopu != null) {
			mCorePopu = null;
		}
		isContinue = false;
		mActivity.finish();
	}

	/**
	 * -1 means nothing is saved for this id; otherwise the bar is repainted, then the player
	 * seeks, and onSeekComplete follows.
	 */
	public void resume() {
		if (videoView == null || mVideoInfo == null) {
			return;
		}
		long mPosition = SystemManager.getInstance().getSystem(SystemPreference.class)
				.getLongData(mVideoInfo.id, -1);
		if (mPosition != -1) {
			int percent = videoView.getBufferPercentage();
			long progess = mPosition;
			long seekbarProgess = getSeekprogess(progess);
			updateprogessbar(progess, seekbarProgess, percent);
			videoView.seekTo(mPosition);
		}
	}

	/**
	 * Stores the current position under the video id for resume; skipped once playback has
	 * completed.
	 */
	public void pause() {
		if (videoView == null || mVideoInfo == null || isPlayComplete) {
			return;
		}
		videoView.pause();
		mVideo_play_button.setImageResource(R.drawable.play);
		long position = videoView.getCurrentPosition();
		SystemManager.getInstance().getSystem(SystemPreference.class).saveLongData(mVideoInfo.id, position);
	}

	/**
	 * Toggles playback. PlAY_STATE records the choice for onSeekComplete, and the countdown stops
	 * while paused so the bars stay on screen.
	 */
	public void controllerVideoPlay() {
		if (videoView != null) {
			if (!videoView.isPlaying()) {
				hidePopu();
				startTime();
				videoView.start();
				PlAY_STATE = PLAY;
				mVideo_play_button.setImageResource(R.drawable.pause);
			} else {
				showPopu();
				StopTime();
				videoView.pause();
				PlAY_STATE = PAUSE;
				mVideo_play_button.setImageResource(R.drawable.play);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_play_button:
			mKeeptime = 5;
			controllerVideoPlay();
			break;
		case R.id.video_exit_ok:
			controlExit(true);

			break;
		case R.id.video_exit_cancle:
			controlExit(false);
			break;
		/**
		 * 设置菜单
		 */
		case R.id.play_setting_normal:
			selectDifition(Config.NORMAL);
			break;
		case R.id.play_setting_high:
			selectDifition(Config.HIGN);
			break;
		case R.id.play_setting_super:
			selectDifition(Config.SUPER);
			break;
		case R.id.play_setting_auto:
			selectScreeenSize(Config.AUTO);
			break;
		case R.id.play_setting_one:
			selectScreeenSize(Config.ONE);
			break;
		case R.id.play_setting_two:
			selectScreeenSize(Config.TWO);
			break;

		case R.id.play_setting_openscreen:
			// The barrage choice is only recorded, saved and acknowledged with a toast; the menu
			// closes whether or not it changed.
			if (!selectCurrentBarrageTag.equals(Config.OPEN)) {
				selectScreenItem(Config.OPEN);
				unselectScreenItem(selectCurrentBarrageTag);
				selectCurrentBarrageTag = Config.OPEN;
				SystemManager.getInstance().getSystem(SystemPreference.class)
						.saveStringData(Config.BARRAGE_KEY, Config.OPEN);
				Toast.makeText(mContext, "暂没有开放弹幕功能", Toast.LENGTH_LONG).show();
			}
			mMenuView.setVisibility(View.GONE);
			isOpenMenu = false;
			chooseFocuse();

			break;
		case R.id.play_setting_closescreen:
			if (!selectCurrentBarrageTag.equals(Config.CLOSE)) {
				selectScreenItem(Config.CLOSE);
				unselectScreenItem(selectCurrentBarrageTag);
				selectCurrentBarrageTag = Config.CLOSE;
				SystemManager.getInstance().getSystem(SystemPreference.class)
						.saveStringData(Config.BARRAGE_KEY, Config.CLOSE);
				Toast.makeText(mContext, "暂没有开放弹幕功能", Toast.LENGTH_LONG).show();
			}
			mMenuView.setVisibility(View.GONE);
			isOpenMenu = false;
			chooseFocuse();
			break;
		}

	}

	/**
	 * Requests the stream list for the video id. Every entry whose stream_type equals the tag sets
	 * mVideoPath and reloads the player, so with duplicates the last match wins. A failure is only
	 * logged.
	 */
	public void changVideoStream(final String streamTag) {
		JsonObject params = new JsonObject();
		if (mVideoInfo != null) {
			params.addProperty("id", mVideoInfo.id);
			SystemManager.getInstance().getSystem(SystemHttp.class)
					.get(mContext, Utils.processUrl("Base", "streamSizes", params), false, false, new RequestCallBack<List<StreamSize>>() {

						@Override
						public void onSuccess(List<StreamSize> data, Response resp) {
							if (data != null && data.size() > 0) {

								for (int i = 0; i < data.size(); i++) {
									if (streamTag.equals(data.get(i).stream_type)) {
										mVideoPath = data.get(i).url;
										changVideoPath();
									}
								}
							}
						}

						@Override
						public void onFailure(Response resp) {
							Logger.d(TAG, "video StreamSize Error:" + resp.msg);
						}

						@Override
						public void onComplete() {

						}
					});
		}

	}

	/**
	 * Applies the same sizes as setMedialayparams only when the tag changes; the menu closes and
	 * the popup returns if paused either way.
	 */
	public void selectScreeenSize(String mTag) {
		if (!selectCurrentSizeTag.equals(mTag)) {
			selectSizeItem(mTag);
			unselectSizeItem(selectCurrentSizeTag);
			selectCurrentSizeTag = mTag;
			if (mTag.equals(Config.AUTO)) {
				videoView.setScreen(FrameworkUtils.getScreenWidth(mContext), FrameworkUtils
						.getScreenHeight(mActivity));
				mFxLogo_short.setVisibility(View.GONE);
				mFxLogo.setVisibility(View.VISIBLE);
			} else if (mTag.equals(Config.ONE)) {
				videoView.setScreen(FrameworkUtils.getScreenHeight(mActivity) * 4 / 3, FrameworkUtils
						.getScreenHeight(mActivity));
				mFxLogo_short.setVisibility(View.VISIBLE);
				mFxLogo.setVisibility(View.GONE);
			} else if (Config.TWO.equals(mTag)) {
				videoView.setScreen(FrameworkUtils.getScreenHeight(mActivity) * 16 / 9, FrameworkUtils
						.getScreenHeight(mActivity));
				mFxLogo_short.setVisibility(View.GONE);
				mFxLogo.setVisibility(View.VISIBLE);
			}
		}
		if (!videoView.isPlaying()) {
			showPopu();
		}
		mMenuView.setVisibility(View.GONE);
		isOpenMenu = false;
		chooseFocuse();
	}

	/**
	 * The new tag and highlight apply at once but stay in memory only; changeMenuDifinition is the
	 * method that also saves to preferences.
	 */
	public void selectDifition(String tag) {
		// 判断是否可用
		if (iscanChange(getStream(tag))) {
			// 如果不是现在的清晰度才执行
			if (!mSelectCurrentdefinitionTag.equals(tag)) {
				showloadView();
				selectdefintionItem(tag);
				unselectdefintionItem(mSelectCurrentdefinitionTag);
				mSelectCurrentdefinitionTag = tag;
				changVideoStream(tag);
			} else {
				// 已经是现在清晰度
				Toast.makeText(mContext, "已经是默认选择清晰度", Toast.LENGTH_LONG).show();
			}
		} else {
			// 不存在这个清晰度
			Toast.makeText(mContext, "没有对应清晰度的视频", Toast.LENGTH_LONG).show();
		}
		mMenuView.setVisibility(View.GONE);
		isOpenMenu = false;
		chooseFocuse();
	}

	/**
	 * Saves the current position first, so the onPrepared that follows resumes there in the new
	 * stream; isContinue is cleared to stop the progress loop until that seek completes.
	 */
	public void changVideoPath() {
		long position = videoView.getCurrentPosition();
		SystemManager.getInstance().getSystem(SystemPreference.class).saveLongData(mVideoInfo.id, position);
		isChangeDifinition = true;
		isContinue = false;
		videoView.setVideoPath(mVideoPath);
		PlAY_STATE = PLAY;
	}

	/**
	 * Moves the highlight, then saves the tag so later sessions start with it.
	 */
	public void changeMenuDifinition(String tag) {
		selectdefintionItem(tag);
		unselectdefintionItem(mSelectCurrentdefinitionTag);
		mSelectCurrentdefinitionTag = tag;
		SystemManager.getInstance().getSystem(SystemPreference.class).saveStringData(Config.DEFINITION_KEY, tag);
	}

	/**
	 * Uses the same tag-to-code mapping as getStream; an unknown tag leaves mVideoPath unchanged.
	 */
	public void changeVideoDefinition(String currentTag) {

		if (currentTag.equals(Config.NORMAL)) {
			ChangeDefinitionPath("flv");
		} else if (currentTag.equals(Config.HIGN)) {
			ChangeDefinitionPath("mp4");
		} else if (currentTag.equals(Config.SUPER)) {
			ChangeDefinitionPath("hd2");
		}
	}

	/**
	 * Applies changePath's rewrite to mVideoPath in place, with the same "&type=" precondition; a
	 * null path is skipped.
	 */
	private void ChangeDefinitionPath(String rate) {
		if (mVideoPath != null) {
			int headerIndex = mVideoPath.indexOf("&type=");
			String content = mVideoPath.substring(headerIndex, headerIndex + 9);
			String[] split = content.split("=");
			split[1] = rate;
			String goalContent = split[0] + "=" + split[1];
			mVideoPath = mVideoPath.replaceAll(content, goalContent);
			Logger.i(TAG, "changeVideoPath" + mVideoPath);
		}
	}
}
