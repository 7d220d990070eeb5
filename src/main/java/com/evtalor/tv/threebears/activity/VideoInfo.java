/*
 * Shows the details of one video on a TV screen. The id from the intent extras is sent to the
 * "Base/videoInfo" request, and the returned Video fills the header, the intro and up to four
 * related-video slots. The play, collect and mark buttons act on that loaded Video. Collect and
 * mark need a login; without one, the login screen opens for a result, and a successful return
 * fetches the data again. The mIsReload flag is set in onPause and cleared in onStop or after a
 * bind. It decides whether initializeViewData rebinds all content or only refreshes the button
 * states.
 */
package com.evtalor.tv.threebears.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseActivity;
import com.evtalor.framework.frame.SystemManager;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.system.SystemUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo extends BaseActivity implements View.OnKeyListener,
		View.OnClickListener {
	private ImageView mVideo_play_button;
	private ImageView mVideo_collect_button;
	private ImageView mVideo_mark_button;
	/**
	 * Request code for the login screen; onActivityResult fetches again only for this code
	 * together with RESULT_OK.
	 */
	public int REQUESTCODE = 0x00000001;
	String TAG = "VideoInfo";
	// 视频详情
	private ImageView mVideo_info_img;
	private ImageView mVideo_info_title_img;
	private TextView mHead_title;
	private TextView mVideo_info_title;
	private TextView mVideo_indo_type;
	private TextView mVideo_info_content;

	/**
	 * The four related-video slots; each stays hidden until initializeViewData gives it a video.
	 */
	private ViewGroup mRecommend_one;
	public TextView mRrelate_one_txt;
	public ImageView mRelate_one_img;
	private ViewGroup mRecommend_two;
	public TextView mRelate_two_txt;
	public ImageView mRelate_two_img;
	private ViewGroup mRecommend_three;
	public TextView mRelate_three_txt;
	public ImageView mRelate_three_img;
	private ViewGroup mRecommend_four;
	public TextView mRelate_four_txt;
	public ImageView mRrelate_four_img;

	/**
	 * Video from the last successful videoInfo request; null until then, and the button actions
	 * read their id and status strings from it.
	 */
	public Video mVideo_info;
	/**
	 * Parallel lists filled in layout order, one to four, so index i in each list is the same slot
	 * and matches index i of relate_video_list and skipRecommend(i).
	 */
	private List<ImageView> mRelate_imgs;
	private List<TextView> mRelate_txts;
	private List<ViewGroup> mGroups;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_info);
		initView();
	}

	/**
	 * Looks up every view, wires the key and click listeners, then starts the request. Each null
	 * check makes a view's lookup, and its add to a list, happen once per field.
	 */
	private void initView() {
		mRelate_imgs = new ArrayList<ImageView>();
		mRelate_txts = new ArrayList<TextView>();
		mGroups = new ArrayList<ViewGroup>();

		mVideo_play_button = (ImageView) findViewById(R.id.video_info_play);
		mVideo_collect_button = (ImageView) findViewById(R.id.video_info_collect);
		mVideo_mark_button = (ImageView) findViewById(R.id.video_info_mark);
		mVideo_collect_button.setOnKeyListener(this);
		mVideo_collect_button.setOnClickListener(this);

		mVideo_play_button.setOnKeyListener(this);
		mVideo_play_button.setOnClickListener(this);
		mVideo_mark_button.setOnClickListener(this);
		mVideo_mark_button.setOnKeyListener(this);
		// Play gets the first focus, so D-pad navigation starts on the main action.
		mVideo_play_button.requestFocus();
		if (mVideo_info_img == null) {
			mVideo_info_img = (ImageView) findViewById(R.id.video_info_img);
		}
		if (mVideo_info_title_img == null) {
			mVideo_info_title_img = (ImageView) findViewById(R.id.video_info_title_img);
		}
		if (mHead_title == null) {
			mHead_title = (TextView) findViewById(R.id.head_title);
		}
		if (mVideo_info_title == null) {
			mVideo_info_title = (TextView) findViewById(R.id.video_info_title);
		}
		if (mVideo_indo_type == null) {
			mVideo_indo_type = (TextView) findViewById(R.id.video_indo_type);
		}
		if (mVideo_info_content == null) {
			mVideo_info_content = (TextView) findViewById(R.id.video_info_content);
		}

		if (mRecommend_one == null) {
			mRecommend_one = (ViewGroup) findViewById(R.id.recommend_item_one);
			mRecommend_one.setOnKeyListener(this);
			mRecommend_one.setOnClickListener(this);
			// Hidden until initializeViewData finds a related video for this slot.
			mRecommend_one.setVisibility(View.GONE);
			mGroups.add(mRecommend_one);
		}

		if (mRecommend_two == null) {
			mRecommend_two = (ViewGroup) findViewById(R.id.recommend_item_two);
			mRecommend_two.setOnKeyListener(this);
			mRecommend_two.setOnClickListener(this);
			mRecommend_two.setVisibility(View.GONE);
			mGroups.add(mRecommend_two);
		}

		if (mRecommend_three == null) {
			mRecommend_three = (ViewGroup) findViewById(R.id.recommend_item_three);
			mRecommend_three.setOnKeyListener(this);
			mRecommend_three.setOnClickListener(this);
			mRecommend_three.setVisibility(View.GONE);
			mGroups.add(mRecommend_three);
		}

		if (mRecommend_four == null) {
			mRecommend_four = (ViewGroup) findViewById(R.id.recommend_item_four);
			mRecommend_four.setOnKeyListener(this);
			mRecommend_four.setOnClickListener(this);
			mRecommend_four.setVisibility(View.GONE);
			mGroups.add(mRecommend_four);
		}

		if (mRelate_one_img == null) {
			mRelate_one_img = (ImageView) findViewById(R.id.relate_img_one);
			mRelate_one_img.setOnKeyListener(this);
			mRelate_imgs.add(mRelate_one_img);
		}
		if (mRelate_two_img == null) {
			mRelate_two_img = (ImageView) findViewById(R.id.relate_img_two);
			mRelate_two_img.setOnKeyListener(this);
			mRelate_imgs.add(mRelate_two_img);
		}
		if (mRelate_three_img == null) {
			mRelate_three_img = (ImageView) findViewById(R.id.relate_img_three);
			mRelate_three_img.setOnKeyListener(this);
			mRelate_imgs.add(mRelate_three_img);
		}
		if (mRrelate_four_img == null) {
			mRrelate_four_img = (ImageView) findViewById(R.id.relate_img_four);
			mRrelate_four_img.setOnKeyListener(this);
			mRelate_imgs.add(mRrelate_four_img);
		}

		if (mRrelate_one_txt == null) {
			mRrelate_one_txt = (TextView) findViewById(R.id.relate_txt_one);
			mRelate_txts.add(mRrelate_one_txt);
		}

		if (mRelate_two_txt == null) {
			mRelate_two_txt = (TextView) findViewById(R.id.relate_txt_two);
			mRelate_txts.add(mRelate_two_txt);
		}
		if (mRelate_three_txt == null) {
			mRelate_three_txt = (TextView) findViewById(R.id.relate_txt_three);
			mRelate_txts.add(mRelate_three_txt);
		}
		if (mRelate_four_txt == null) {
			mRelate_four_txt = (TextView) findViewById(R.id.relate_txt_four);
			mRelate_txts.add(mRelate_four_txt);
		}
		getDataContent();
	}

	/**
	 * 获取 相关内容
	 */
	private void getDataContent() {

		// Without a network, a toast is shown and the screen closes without sending a request.
		if (!FrameworkUtils.isNetworkConnected(getApplicationContext())) {
			showToast("\u7f51\u7edc\u6ca1\u6709\u8fde\u63a5\uff01");
			finish();
		} else {

			// A missing or empty id returns before the progress dialog, so the views stay empty.
			String video_id = getIntent().getExtras().getString(Config.VIDE0ID);
			if (video_id == null || video_id.equals("")) {
				return;
			}
			Utils.showProgressDialog(this);
			JsonObject params = new JsonObject();
			params.addProperty("id", video_id);
			// The id is the only parameter. On success, the parsed Video replaces mVideo_info and
			// is bound. The dialog is dismissed in onComplete and also in onFailure.
			this.getSystem(SystemHttp.class).get(this,
					Utils.processUrl("Base", "videoInfo", params), false, false,
					new RequestCallBack<Video>() {

						@Override
						public void onSuccess(Video data, Response resp) {
							if (data != null) {
								if (mVideo_info != null) {
									mVideo_info = null;
								}
								mVideo_info = data;
								initializeViewData();
							}

						}

						@Override
						public void onFailure(Response resp) {
							if (resp != null) {
								showToast(resp.msg);
							}
							Utils.dismissProgressDialog();
						}

						@Override
						public void onComplete() {
							Utils.dismissProgressDialog();
						}
					});

		}

	}

	/**
	 * 绑定数据
	 */
	private void initializeViewData() {
		// On a reload after a pause, the images, texts and related slots are already bound, so
		// only the login-dependent button backgrounds below are refreshed.
		if (!mIsReload) {
			if (mVideo_info != null) {
				bindImage(mVideo_info.image, mVideo_info_img);
				bindImage(mVideo_info.anchor.image, mVideo_info_title_img);
				mHead_title.setText(mVideo_info.title);
				mVideo_info_title.setText(mVideo_info.anchor.name);
				mVideo_info_content.setText(mVideo_info.intro);
			}

			// The loop stops at the shorter of the related list and the four slots. For example,
			// three related videos show slots one to three and leave four hidden, while six show
			// all four.
			if (mVideo_info.relate_video_list != null
					&& mVideo_info.relate_video_list.size() > 0) {

				// only as many related videos as there are slots in the layout
				for (int i = 0; i < mVideo_info.relate_video_list.size()
						&& i < mGroups.size(); i++) {
					mGroups.get(i).setVisibility(View.VISIBLE);
					mRelate_txts.get(i).setText(
							mVideo_info.relate_video_list.get(i).title);
					Utils.bindDefaultImage(this,
							mVideo_info.relate_video_list.get(i).image,
							mRelate_imgs.get(i));
				}
			}

		}

		// The server strings decide the button backgrounds, with "1" meaning collected or marked.
		// When logged out, these backgrounds are not touched here.
		if (this.getSystem(SystemUser.class).isLogin()) {

			if (mVideo_info.fav_status.equals("1")) {
				mVideo_collect_button
						.setBackgroundResource(R.drawable.collect_item_selectored);
			} else {
				mVideo_collect_button
						.setBackgroundResource(R.drawable.collect_selector);
			}

			if (mVideo_info.top_status.equals("1")) {
				mVideo_mark_button.setBackgroundResource(R.drawable.mark_selectored);
			} else {
				mVideo_mark_button.setBackgroundResource(R.drawable.mark_selector);
			}
		}
		// Clears the flag after a bind, so the next bind binds everything again unless another
		// pause happens first.
		if (mIsReload) {
			mIsReload = false;
		}

	}

	/**
	 * 加载图片
	 */
	public void bindImage(String img, ImageView iv) {
		Utils.bindDefaultImage(this, img, iv);
	}

	/**
	 * 跳转相关视频的播放
	 */
	public void skipRelateVideo(String videoId) {
		Bundle bundle = new Bundle();
		bundle.putString(Config.VIDE0ID, videoId);
		FrameworkUtils.skipActivity(VideoInfo.this, VideoInfo.class, bundle);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared when the screen is fully hidden, so onResume after a stop does not fetch again.
		mIsReload = false;
	}

	/**
	 * Returns null while no Video has loaded, which makes the play click do nothing.
	 */
	private Bundle getBundle() {
		Bundle bundle = null;
		if (mVideo_info != null) {
			bundle = new Bundle();
			bundle.putSerializable("videoData", mVideo_info);
		}
		return bundle;
	}

	/**
	 * 点赞状态
	 */
	private void praiseState() {

		// A toggle: a video whose top_status is "1" is unmarked, and any other value marks it.
		if (mVideo_info != null) {

			if (mVideo_info.top_status.equals("1")) {
				praise(false);
			} else {
				praise(true);
			}
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Flags the next onResume, and the bind it triggers, as a reload.
		mIsReload = true;
	}
	/**
	 * 点赞 操作
	 * 
	 * @param praise
	 *            点赞和取消点赞
	 */
	private void praise(final boolean praise) {
		// Sends the video id with status "1" to mark or "0" to unmark. On success, the local
		// top_status and the button background are set to match, so the next click toggles the
		// other way without fetching again.
		Utils.showProgressDialog(this);
		JsonObject params = new JsonObject();
		params.addProperty("id", mVideo_info.id);
		if (praise) {
			params.addProperty("status", "1");
		} else {
			params.addProperty("status", "0");
		}
		this.getSystem(SystemHttp.class).get(this,
				Utils.processUrl("User", "videoInteract", params), false,
				false, new RequestCallBack<Object>() {

					@Override
					public void onSuccess(Object data, Response resp) {
						if (praise) {

							mVideo_info.top_status = "1";
							mVideo_mark_button
									.setBackgroundResource(R.drawable.mark_selectored);
							showToast("\u70b9\u8d5e\u6210\u529f");
						} else {
							mVideo_info.top_status = "0";
							mVideo_mark_button
									.setBackgroundResource(R.drawable.mark_selector);
							showToast("\u53d6\u6d88\u70b9\u8d5e");
						}

					}

					@Override
					public void onFailure(Response resp) {
						showToast(resp.msg);
						Utils.dismissProgressDialog();
					}

					@Override
					public void onComplete() {
						Utils.dismissProgressDialog();
					}
				});
	}

	/**
	 * 收藏状态
	 */
	private void collectState() {
		// Same toggle as praiseState: fav_status "1" removes the favourite, any other value adds
		// it.
		if (mVideo_info != null) {

			if (mVideo_info.fav_status.equals("1")) {
				collect(false);
			} else {
				collect(true);
			}
		}
	}

	/**
	 * Opened for a result, so a successful login comes back through onActivityResult.
	 */
	public void skipLoginView() {
		Intent intent = new Intent(VideoInfo.this, UserLoginActivity.class);
		startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the login screen fetches again, so the collect and mark
		// states reflect the newly logged-in user.
		if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
			restartLoadData();
		}
	}

	private boolean mIsReload = false;

	/**
	 * 登入之后 请求加载的 数据
	 */
	private void restartLoadData() {
		getDataContent();
	}

	/**
	 * 收藏操作
	 * 
	 * @param collect
	 *            true 表示收藏 false表示取消收藏
	 */
	private void collect(final boolean collect) {
		// The request wraps one {id, status} object in a "collect" array, with status "1" to add
		// the favourite and "0" to remove it. On success, fav_status and the background are
		// updated to match.
		Utils.showProgressDialog(this);
		JsonObject params = new JsonObject();
		JsonObject json = new JsonObject();
		JsonArray arrays = new JsonArray();
		json.addProperty("id", mVideo_info.id);
		if (collect) {
			json.addProperty("status", "1");
		} else {
			json.addProperty("status", "0");
		}
		arrays.add(json);
		params.add("collect", arrays);
		this.getSystem(SystemHttp.class).get(this,
				Utils.processUrl("User", "collectVideo", params), false, false,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(Object data, Response resp) {
						if (collect) {
							mVideo_info.fav_status = "1";
							mVideo_collect_button
									.setBackgroundResource(R.drawable.collect_item_selectored);
							showToast("\u6536\u85cf\u6210\u529f");
						} else {
							mVideo_collect_button
									.setBackgroundResource(R.drawable.collect_selector);
							mVideo_info.fav_status = "0";
							showToast("\u53d6\u6d88\u6536\u85cf");
						}
					}

					@Override
					public void onFailure(Response resp) {

						showToast(resp.msg);
						Utils.dismissProgressDialog();
					}

					@Override
					public void onComplete() {
						Utils.dismissProgressDialog();
					}
				});

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events act. Returning false lets the default focus and key handling run as
		// well.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Down from any of the three buttons moves focus to the first related slot.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				switch (v.getId()) {
				case R.id.video_info_play:
				case R.id.video_info_collect:
				case R.id.video_info_mark:
					if (mRecommend_one != null) {
						mRecommend_one.requestFocus();
					}
					break;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back returns fav_status as the "result" extra with RESULT_OK, so the caller can
				// update its own state, then closes the screen.
				Intent intent = new Intent();
				if (mVideo_info != null) {
					
					intent.putExtra("result", mVideo_info.fav_status);
				}
				setResult(RESULT_OK, intent);
				finish();
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				if(v == mVideo_play_button){
					mRecommend_one.requestFocus();
				}
			}
		}
		return false;
	}

	/**
	 * 跳转到点击的相关视频（第 index 个）
	 */
	public void skipRecommend(int index) {
		// Opens a new detail screen for the related video at index and closes this one; an index
		// past the end of the list does nothing.
		if (mVideo_info != null) {
			if (mVideo_info.relate_video_list.size() > index) {
				skipRelateVideo(mVideo_info.relate_video_list.get(index).id);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause without a stop, a logged-in user fetches again, so the collect and mark
		// states are current.
		if(mIsReload){
			if(SystemManager.getInstance().getSystem(SystemUser.class).isLogin()){
				getDataContent();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Play hands the serialized Video to the player screen under "videoData".
		case R.id.video_info_play:
			if (getBundle() != null) {
				FrameworkUtils.skipActivity(this, VideoPlayActivity.class,
						getBundle());
			}
			break;
		case R.id.video_info_collect:
			if (this.getSystem(SystemUser.class).isLogin()) {
				collectState();
			} else {
				skipLoginView();
			}

			break;
		case R.id.video_info_mark:
			if (this.getSystem(SystemUser.class).isLogin()) {
				praiseState();
			} else {
				skipLoginView();
			}
			break;
		// The slots map to the related-list indices 0 to 3 in layout order.
		case R.id.recommend_item_one:
			skipRecommend(0);
			break;

		case R.id.recommend_item_two:
			skipRecommend(1);
			break;

		case R.id.recommend_item_three:
			skipRecommend(2);
			break;

		case R.id.recommend_item_four:
			skipRecommend(3);
			break;

		}
	}

}
