/*
 * Shows one video's detail page. It reads the video id from the Intent, requests the video info,
 * and then plays the video in a curtain player, shows an optional loop (album) fragment, lists
 * related videos horizontally, and binds the anchor, stats and like/collect states. Liking and
 * collecting need a logged-in user; otherwise UserLoginActivity is opened for a result, and
 * RESULT_OK reloads the page. Selecting a related video updates videoId and reruns the same load,
 * and fields such as video, albumId, loopController and loopFragment carry state between loads.
 * Key and focus handlers route D-pad focus among the buttons, the loop fragment and the related
 * list.
 */
package com.evtalor.tv.threebears.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.adater.HorizonVideoAdapter;
import com.evtalor.tv.threebears.base.ItemClickListener;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.CacheService;
import com.evtalor.tv.threebears.data.UserSession;
import com.evtalor.tv.threebears.fragment.play.PlayerChoiceFragment;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragmentActivity;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.module.DestroyModule;
import com.evtalor.tv.threebears.framewrok.service.ImageLoader;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Anchor;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqCollectVideo;
import com.evtalor.tv.threebears.newmoudel.req.ReqParise;
import com.evtalor.tv.threebears.newmoudel.req.ReqVideoInfo;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.view.mediaplayer.LoopVideoController;
import com.evtalor.tv.threebears.view.mediaplayer.VideoSelectListener;
import com.evtalor.tv.threebears.view.player_curtain.CurtainView;
import com.evtalor.tv.threebears.view.player_curtain.PlayerCurtainView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VideoInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
		VideoSelectListener {

	/**
	 * Null until the first successful load and replaced by each later one; like and collect update
	 * its status fields locally instead of refetching.
	 */
	public Video video;

	/**
	 * Rebuilt on every successful load and handed to the loop fragment through addFragment and
	 * onInit.
	 */
	private Bundle videoBundle;
	/**
	 * Set from the Intent, a related-item click or onVideoSelected; loadVideoInfo silently does
	 * nothing while it is empty.
	 */
	private String videoId;

	@BindView(R.id.layout_loop_video)
	FrameLayout mLayoutLoopVideo;
	@BindView(R.id.video_info_title_img)
	ImageView mVideoInfoTitleImg;
	@BindView(R.id.video_info_title)
	TextView mVideoInfoTitle;
	@BindView(R.id.video_info_content)
	TextView mVideoInfoContent;
	@BindView(R.id.video_info_mark)
	TextView mVideoInfoMark;
	@BindView(R.id.video_info_collect)
	TextView mVideoInfoCollect;

	@BindView(R.id.recycler_view)
	RecyclerView mAboutView;
	@BindView(R.id.more_value)
	TextView mMore;
	@BindView(R.id.scrollView)
	ScrollView mScrollView;

	private LoopVideoController loopController;
	private PlayerChoiceFragment loopFragment;
	/**
	 * Sent with every info request. It is null on the first load, set from data.loop.id after a
	 * success, and cleared when onVideoSelected runs with switchPlayerOnly false.
	 */
	private String albumId;
	private HorizonVideoAdapter aboutAdapter;

	@BindView(R.id.vi_playerCurtainView)
	PlayerCurtainView viPlayerCurtainView;
	@BindView(R.id.video_go_fullscreen)
	TextView videoGoFullscreen;
	private CurtainView curtainController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the Intent to carry extras; the id may still be absent, which makes loading a
		// no-op.
		videoId = getIntent().getExtras().getString(AppConstants.VIDEO_ID);
		setContentView(R.layout.video_info);
		ButterKnife.bind(this);
		// Paired with unregister in onDestroy; the registration lets the "eventTag" subscriber
		// onAboutVideoFocus receive events.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		// 初始化幕布播放器
		curtainController = viPlayerCurtainView.attachPlayer(this,
				new PlayerCurtainView.CurtainCallback() {

					@Override
					public void onScreenModeChanged(boolean fullscreen) {
						// In fullscreen the scroll background becomes system_bg and focus returns
						// to the fullscreen button; in windowed mode the background is black.
						if (fullscreen) {
							mScrollView
									.setBackgroundResource(R.drawable.system_bg);
							videoGoFullscreen.requestFocus();
						} else {
							mScrollView
									.setBackgroundResource(R.color.black);
							
						}
					}

				});
		videoGoFullscreen.setOnClickListener(this);
		mVideoInfoMark.setOnClickListener(this);
		mVideoInfoCollect.setOnClickListener(this);
		mMore.setOnClickListener(this);

		videoGoFullscreen.setOnKeyListener(this);
		mVideoInfoMark.setOnKeyListener(this);
		mVideoInfoCollect.setOnKeyListener(this);

		videoGoFullscreen.setOnFocusChangeListener(this);
		mMore.setOnFocusChangeListener(this);
		mMore.setOnKeyListener(this);

		// 相关视频
		mAboutView = (RecyclerView) findViewById(R.id.recycler_view);
		mAboutView.setLayoutManager(new LinearLayoutManager(
				VideoInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));
		// The adapter starts with no items and is given the tag "eventTag", the same tag string as
		// the onAboutVideoFocus subscriber.
		aboutAdapter = new HorizonVideoAdapter(null, "eventTag");
		mAboutView.setAdapter(aboutAdapter);
		aboutAdapter
				.setItemListener(new HorizonVideoAdapter.OnVideoItemListener() {

					@Override
					public void onUpPressedOnLastItem(int position, View childView) {
						// Keeps the related item's view in mMore's tag, so DPAD_DOWN on mMore (the
						// more_value case in onKey) can send focus back to it.
						mMore.setTag(childView);
						mMore.requestFocus();
						mMore.requestFocusFromTouch();
					}
				});
		aboutAdapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				Video selectedVideo = aboutAdapter.getItem(pos);
				// Setting videoId here is repeated by onVideoSelected; passing false also discards
				// the current loop state before reloading.
				videoId = selectedVideo.id;
				onVideoSelected(selectedVideo, false);
			}
		});
		loadVideoInfo();

		videoGoFullscreen.requestFocus();
	}

	private void enterFullscreen() {
		curtainController.enterFullScreen();
	}

	private void exitFullscreen() {
		curtainController.exitFullScreen();
		videoGoFullscreen.requestFocus();
	}

	private void loadVideoInfo() {
		// 先判断网络是否连接
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			logMessage("网络没有连接！");
			finish();
			return;
		}

		if (TextUtils.isEmpty(videoId)) {
			return;
		}

		AppUtils.showLoading(this);
		ReqVideoInfo request = new ReqVideoInfo("Base", "videoInfo");
		request.id = videoId;
		request.album_id = albumId;

		getModule(RequestService.class).request(this, request,
				new TypedCallback<Video>() {

					@Override
					public void onStart() {
						AppUtils.dismissLoading();
					}

					@Override
					public void onError(RequestError error) {
						if (error != null) {
							logMessage(error.message);
						}
					}

					@Override
					public void onSuccess(Video data, RequestError error) {
						if (data != null) {
							// A successful load sets the video, rebuilds the bundle, sets up the
							// loop area, binds the texts and states, starts playback and saves a
							// history entry (the video as JSON, keyed by its id). A null body
							// changes nothing.
							video = data;
							videoBundle = new Bundle();
							videoBundle.putSerializable("video",
									video);
							// 加载轮播视频
							setupLoopVideo();
							// 设置视频数据
							bindVideoInfo();
							// 将数据交给幕布控制器
							curtainController.play(data);
							getModule(UserSession.class).saveVideoHistory(new Gson().toJson(data), data.id);
							// albumId is updated only after the loop has been set up, so it
							// affects the next request, not this one.
							if (data.loop != null) {
								albumId = data.loop.id;
							}
						}
					}

				});

	}

	/**
	 * 设置轮播
	 */
	private void setupLoopVideo() {
		// 创建轮播控制器
		if (loopController == null) {
			// The controller is reused across loads until onVideoSelected or onDestroy resets it
			// and sets it to null.
			loopController = new LoopVideoController(this);
		}
		// 设置数据
		loopController.setLoopVideo(video.loop);
		ViewGroup mLayoutLoop = (ViewGroup) findViewById(R.id.layout_loop_video);
		// With loop data, the area is visible only outside fullscreen and gets a
		// PlayerChoiceFragment. Without it, the area is emptied and hidden, and loopFragment
		// becomes null, which changes how DPAD_DOWN behaves in onKey.
		if (video != null && video.loop != null) {
			mLayoutLoop
					.setVisibility(curtainController.isFullScreen() ? View.GONE
							: View.VISIBLE);
			loopFragment = getModule(DestroyModule.class).addFragment(this,
					R.id.layout_loop_video, PlayerChoiceFragment.class, true,
					videoBundle);
			loopFragment.onInit(videoBundle);
			loopFragment.setLoopController(loopController);
		} else {
			mLayoutLoop.removeAllViews();
			mLayoutLoop.setVisibility(View.GONE);
			loopFragment = null;

		}
	}

	private void bindVideoInfo() {
		Anchor anchor = video.anchor;
		// Anchor is optional; without it, the title text and image keep what they showed before.
		if (anchor != null) {
			mVideoInfoTitle.setText(anchor.name);
			getModule(ImageLoader.class).loadImage(this, mVideoInfoTitleImg,
					anchor.image, R.drawable.default_img);
		}
		mVideoInfoContent.setText("播放：" + video.play_num + "\u3000\u3000\u3000发布时间："
				+ video.publish_time + "\n" + video.intro);
		aboutAdapter.setItems(video.relate_video_list);
		refreshCollectState();
		refreshLikeState();
	}

	@Subscriber(tag = "eventTag")
	private void onAboutVideoFocus(int flag) {
		mScrollView.smoothScrollTo(0, AppUtils.dpToPx(200.0F));
	}

	private void toggleLike() {
		if (video != null) {
			// A top_status of "1" means already liked, so the request unlikes; any other value
			// sends a like.
			if (video.top_status.equals("1")) {
				requestLike(false);
			} else {
				requestLike(true);
			}
		}
	}

	private void requestLike(final boolean liked) {
		AppUtils.showLoading(this);
		// Sends status "1" to like or "0" to unlike. On success only the local top_status is
		// changed, then the button is refreshed.
		ReqParise request = new ReqParise("User", "videoInteract");
		request.id = video.id;
		request.status = liked ? "1" : "0";
		getModule(RequestService.class).request(this, request,
				new TypedCallback<Object>() {

					@Override
					public void onStart() {
						AppUtils.dismissLoading();
					}

					@Override
					public void onError(RequestError error) {
						logMessage(error.message);
						AppUtils.dismissLoading();
					}

					@Override
					public void onSuccess(Object data, RequestError error) {
						if (liked) {
							video.top_status = "1";
							logMessage("点赞成功");
						} else {
							video.top_status = "0";
							logMessage("取消点赞");
						}
						refreshLikeState();
					}
				});
	}

	private void refreshLikeState() {
		if (video != null) {
			// A null video or any status other than "1" shows the unliked state; the activated
			// flag lets the view's drawable reflect the state.
			if ("1".equals(video.top_status)) {
				mVideoInfoMark.setActivated(true);
				mVideoInfoMark.setText("已点赞");
				return;
			}
		}
		mVideoInfoMark.setActivated(false);
		mVideoInfoMark.setText("点赞");
	}

	private void refreshCollectState() {
		if (video != null) {
			// Same rule as refreshLikeState, applied to fav_status and the collect button.
			if ("1".equals(video.fav_status)) {
				mVideoInfoCollect.setActivated(true);
				mVideoInfoCollect.setText("已收藏");
				return;
			}
		}
		mVideoInfoCollect.setActivated(false);
		mVideoInfoCollect.setText("收藏");
	}

	private void toggleCollect() {
		if (video != null) {
			if (video.fav_status.equals("1")) {
				requestCollect(false);
			} else {
				requestCollect(true);
			}
		}
	}

	public void goToLogin() {
		Intent intent = new Intent(this, UserLoginActivity.class);
		// Uses the requestCode field (1), which onActivityResult compares against.
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		curtainController.onResume();
	}

	public int requestCode = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The parameter shadows the field, so this.requestCode is needed. Only RESULT_OK from the
		// login screen triggers a reload, so like and collect states then reflect the logged-in
		// user.
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			reloadAfterLogin();
		}
	}

	private void reloadAfterLogin() {
		loadVideoInfo();
	}

	private void requestCollect(final boolean collect) {
		AppUtils.showLoading(this);

		ReqCollectVideo request = new ReqCollectVideo("User", "collectVideo");
		// The request carries a list holding a single item: this video's id with "1" to collect or
		// "0" to remove.
		request.collect = new ArrayList<ReqCollectVideo.CollectItem>();
		request.collect.add(request.new CollectItem(video.id, collect ? "1"
				: "0"));
		getModule(RequestService.class).request(this, request,
				new TypedCallback<Object>() {

					@Override
					public void onStart() {
						AppUtils.dismissLoading();
					}

					@Override
					public void onError(RequestError error) {
						logMessage(error.message);
						AppUtils.dismissLoading();
					}

					@Override
					public void onSuccess(Object data, RequestError error) {
						if (collect) {
							video.fav_status = "1";
							logMessage("收藏成功");
						} else {
							video.fav_status = "0";
							logMessage("取消收藏");
						}
						refreshCollectState();
					}
				});
	}

	String logTag = "VideoInfoActivity";

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_DOWN is handled; other actions fall through to false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: {

				switch (v.getId()) {
				case R.id.video_info_collect:
				case R.id.video_info_mark:
				case R.id.video_go_fullscreen: {
					// UP from the top buttons is consumed while the content fits in 5 lines, so
					// focus stays put. Longer content returns false and leaves the key to the
					// default focus search.
					if (mVideoInfoContent.getLineCount() <= 5) {
						return true;
					} else {
						return false;
					}
				}
				}

				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				switch (v.getId()) {
				case R.id.video_info_collect:
				case R.id.video_go_fullscreen: {
					// When a loop fragment exists it handles the key. Otherwise focus goes to the
					// middle visible related item: with first 2 and last 7 visible, 2 + (7 - 2) /
					// 2 = 4. The method still returns false, so the key is not consumed.
					if (loopFragment != null) {
						loopFragment.handleAction(v.getId(), keyCode);
					} else {
						if (aboutAdapter != null
								&& aboutAdapter.getItemCount() > 0) {
							LinearLayoutManager layoutManager = (LinearLayoutManager) mAboutView
									.getLayoutManager();
							int start = layoutManager
									.findFirstVisibleItemPosition();
							int end = layoutManager
									.findLastVisibleItemPosition();
							int centerPosition = start + (end - start) / 2;
							RecyclerView.ViewHolder viewHolder = mAboutView
									.findViewHolderForAdapterPosition(centerPosition);
							Logger.log(logTag, "onKey: centerPosition="
									+ centerPosition + " viewHolder="
									+ viewHolder);
							if (viewHolder != null) {
								viewHolder.itemView.requestFocus();
							}
						}
					}
					return false;
				}

				case R.id.video_info_mark: {
					if (loopFragment != null) {
						// Without a loop fragment and with related items present, focus jumps to
						// the "more" link and the key is consumed; otherwise the key is not
						// consumed.
						loopFragment.handleAction(v.getId(), keyCode);
					} else {
						if (aboutAdapter != null
								&& aboutAdapter.getItemCount() > 0) {
							mMore.requestFocus();
							return true;
						}
					}
					return false;
				}

				case R.id.more_value: {
					try {
						((View) v.getTag()).requestFocus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				switch (v.getId()) {
				case R.id.video_go_fullscreen: {
					// RIGHT from the fullscreen button goes straight to collect; RIGHT on the mark
					// button is consumed, so focus stays.
					mVideoInfoCollect.requestFocus();
					return true;
				}
				case R.id.video_info_mark: {
					return true;
				}
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				switch (v.getId()) {

				// LEFT on the fullscreen button is consumed so focus cannot leave it in that
				// direction.
				case R.id.video_go_fullscreen:
					return true;
				}
				break;
			}
			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The player is paused whenever the activity leaves the foreground; onResume passes the
		// resume on to it.
		curtainController.pause(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player, drops the EventBus registration and the loop controller, and clears
		// CacheService.
		curtainController.onDestroy();
		EventBus.getDefault().unregister(this);
		if (loopController != null)
			loopController.reset();
		loopController = null;
		getModule(CacheService.class).clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_go_fullscreen: {
			enterFullscreen();
		}
			break;
		case R.id.more_value: {
			try {
				Bundle bundle = new Bundle();
				// Uses the first related video's game id and title. A null or empty list throws,
				// and the catch shows a "no more content" message instead.
				bundle.putString("data", video.relate_video_list.get(0).game_id);
				bundle.putString("title",
						video.relate_video_list.get(0).game_title);
				ActivityNavigator.startActivity(this, ContentInfoActivity.class,
						bundle);
			} catch (Exception e) {
				logMessage("暂无更多内容!");
			}
			break;
		}
		case R.id.video_info_collect: {
			// Without a login the collect button opens the login screen instead of toggling.
			if (getModule(UserSession.class).isLoggedIn()) {
				toggleCollect();
			} else {
				goToLogin();
			}
			break;
		}
		case R.id.video_info_mark: {
			if (getModule(UserSession.class).isLoggedIn()) {
				toggleLike();
			} else {
				goToLogin();
			}
			break;
		}
		}
	}

	@Override
	public void onVideoSelected(Video related, boolean switchPlayerOnly) {
		// A full switch discards the loop controller, album id and fragment so the new video's
		// loop is rebuilt. switchPlayerOnly true keeps them, and the request sends the current
		// albumId. A null video only performs the reset.
		if (!switchPlayerOnly) {
			if (loopController != null) {
				loopController.reset();
			}
			loopController = null;
			albumId = null;
			loopFragment = null;
		}

		if (related != null) {
			this.videoId = related.id;
			loadVideoInfo();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.video_go_fullscreen:
		case R.id.video_info_collect:
		case R.id.video_info_mark: {
			// For these ids the page scrolls to the top on both gaining and losing focus.
			mScrollView.smoothScrollTo(0, 0);
			break;
		}
		case R.id.more_value: {
			if (hasFocus) {
				mMore.setTextColor(getResources()
						.getColor(R.color.selected_color));
			} else {
				mMore.setTextColor(getResources().getColor(R.color.color_white));
			}
		}
		}
	}

	@Override
	public void onBackPressed() {
		// BACK first closes the player menu, then leaves fullscreen, and only then closes the
		// activity.
		if (curtainController.isMenuShowing()) {
			curtainController.hideMenu(true);
		} else if (curtainController.isFullScreen()) {
			exitFullscreen();
		} else {
			super.onBackPressed();
		}
	}

}
