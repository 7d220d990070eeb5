/*
 * Shows a TV home tab with ten recommended video tiles and five news tiles, filled from two HTTP
 * requests that run one after the other, and handles remote-control focus, scrolling and clicks on
 * them. onCreateView inflates the layout and calls initView, which looks up each tile and collects
 * the tiles into index-ordered lists. getData then fetches the banner list, and its onComplete
 * starts initInfomation, which fetches the news list and calls initData to bind images and titles
 * by position. Left and right key presses record a direction in mKeyState, which onFocusChange
 * reads to decide whether to scroll the HorizontalScrollView when a tile near a screen edge gains
 * focus. Clicks map a tile id to a list index and open the video or news detail screen with the
 * stored id or link.
 */
package com.evtalor.tv.threebears.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseFragment;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.MainActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfo;
import com.evtalor.tv.threebears.animation.ViewAnimation;
import com.evtalor.tv.threebears.newmoudel.ActivityCenter;
import com.evtalor.tv.threebears.newmoudel.RecomVideoInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the key, focus and click listener for every focusable tile, so each
 * handler tells tiles apart by view identity or view id.
 */
public class RecommedFragment extends BaseFragment implements View.OnKeyListener,
		View.OnFocusChangeListener, View.OnClickListener {
	/**
	 * Set in onAttach and used to switch back to tab 0 on Up or Back; while it is null those keys
	 * fall through to default handling.
	 */
	private MainActivity mActivity;
	/**
	 * Video tile images (one to ten) and news tile images (one to five); initView looks them up
	 * and onDestroyView sets them back to null.
	 */
	private ImageView mVideo_one_img, mVideo_two_img, mVideo_three_img,
			mVideo_four_img, mVideo_five_img, mVideo_six_img,
			mVideo_senven_img, mVideo_eight_img, mVideo_nine_img,
			mVideo_ten_img, mZixun_one_img, mZixun_two_img, mZixun_three_img,
			mZixun_four_img, mZixun_five_img;
	/**
	 * Background views behind each tile, tagged with TAG so onFocusChange can find the one inside
	 * the focused tile's container and switch its highlight.
	 */
	private ImageView mVideo_bg_1, mVideo_bg_2, mVideo_bg_3, mVideo_bg_4,
			mVideo_bg_5, mVideo_bg_6, mVideo_bg_7, mVideo_bg_8, mVideo_bg_9,
			mVideo_bg_10, mZixun_bg_1, mZixun_bg_2, mZixun_bg_3, mZixun_bg_4,
			zixun_bg_5;
	/**
	 * Horizontal container that onFocusChange scrolls to keep the focused tile away from the
	 * screen edges.
	 */
	HorizontalScrollView mScrollView;
	/**
	 * Tag value marking each tile's highlight background; onFocusChange relies on findViewWithTag
	 * returning that background from the tile container.
	 */
	private static final String TAG = "bg";

	/**
	 * Title text views; for the news tiles these, not the images, receive focus, keys and clicks.
	 */
	private TextView mVideo_one_txt, mVideo_two_txt, mVideo_three_txt,
			mVideo_four_txt, mVideo_five_txt, mVideo_six_txt,
			mVideo_senven_txt, mVideo_eight_txt, mVideo_nine_txt,
			mVideo_ten_txt, mZixun_one_txt, mZixun_two_txt, mZixun_three_txt,
			mZixun_four_txt, mZixun_five_txt;

	/**
	 * Slot lists built in initView in slot order, so index 0 is the first tile; initData and
	 * onClick depend on this order matching the order of the server lists.
	 */
	List<ImageView> mRecommend_video_img;
	List<TextView> mRecommend_video_txt;
	/**
	 * Banner list from the indexBanner request; it stays null until a non-empty response arrives.
	 */
	List<RecomVideoInfo> mVideoinfos;
	/**
	 * News list from the activityCenter request; skipZiXun uses it only when it holds exactly five
	 * items.
	 */
	List<ActivityCenter> mInfomations;
	List<ImageView> mRecommend_zixun_img;
	List<TextView> mRecommend_zixun_txt;

	/**
	 * 遥控器的按键状态
	 */
	private int mKeyState = -1;
	// 左边按下
	private int LEFTSTATE = 0;
	// 右边按下
	private int RINGHTSTATE = 1;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated without a parent; initView must run after this because every lookup goes
		// through mRoot.
		mRoot = (ViewGroup) inflater.inflate(R.layout.recommend, null);
		initView();
		// Loading starts each time the view is created, after initView has built the slot lists
		// that initData writes into.
		getData();
		return mRoot;
	}

	/**
	 * 获取轮播图的数据
	 */
	private void getData() {
		// The dialog opened here is closed by this request's failure branch or by the news
		// request's callbacks.
		Utils.showProgressDialog(getActivity());
		JsonObject params = new JsonObject();
		params.addProperty("page", "1");
		// Asks for the first page of ten banners, one per video slot.
		params.addProperty("pagesize", "10");
		getSystem(SystemHttp.class).get(getActivity(),
				Utils.processUrl("TV", "indexBanner", params), false, false,
				new RequestCallBack<List<RecomVideoInfo>>() {
					@Override
					public void onSuccess(final List<RecomVideoInfo> data,
							final Response resp) {
						// A null or empty response leaves mVideoinfos as it was, so if nothing was
						// ever loaded initData skips the video slots.
						if ((data != null) && (data.size() > 0)) {
							mVideoinfos = data;
						} else {
							showToast("无法获取首页推荐视频！");
						}
					}

					@Override
					public void onFailure(final Response resp) {
						showToast(resp.msg);
						Utils.dismissProgressDialog();
					}

					@Override
					public void onComplete() {
						// Starting the news request from onComplete chains the two requests
						// instead of running them in parallel.
						initInfomation();
					}
				});
	}

	/**
	 * 获取资讯数据
	 */
	protected void initInfomation() {
		JsonObject params = new JsonObject();
		// Asks for the first page of five news items, matching the five news slots and the
		// exact-five check in skipZiXun.
		params.addProperty("type", "3000001");
		params.addProperty("page", "1");
		params.addProperty("pagesize", "5");
		getSystem(SystemHttp.class).get(getActivity(),
				Utils.processUrl("TV", "activityCenter", params), false, false,
				new RequestCallBack<List<ActivityCenter>>() {

					@Override
					public void onSuccess(final List<ActivityCenter> data,
							final Response resp) {
						if ((data != null) && (data.size() > 0)) {
							mInfomations = data;
						}
						// initData runs after both requests, so the banners and the news are
						// drawn together; if the news request fails, the banners are drawn alone.
						initData();
					}

					@Override
					public void onFailure(final Response resp) {
						Utils.dismissProgressDialog();
						showToast(resp.msg);
						initData();
					}

					@Override
					public void onComplete() {
						// Closes the progress dialog opened in getData once the second request
						// ends.
						Utils.dismissProgressDialog();
					}
				});
	}

	/**
	 * 设置图片的内容
	 */
	protected void initData() {
		// 显示轮播图
		if ((mRecommend_video_img != null) && (mRecommend_video_txt != null)
				&& (mVideoinfos != null)) {
			// Binds by position, so item i goes to slot i; for example, a list of three banners
			// fills slots one to three and leaves slots four to ten as they were.
			for (int i = 0; i < mVideoinfos.size(); i++) {
				Utils.bindDefaultImage(getActivity(),
						mVideoinfos.get(i).image, mRecommend_video_img.get(i));
				mRecommend_video_txt.get(i).setText(mVideoinfos.get(i).title);
			}
		}
		// 显示资讯数据
		if ((mRecommend_zixun_img != null) && (mRecommend_zixun_txt != null)
				&& (mInfomations != null)) {
			// Same positional binding for the news slots, using each item's image and title.
			for (int i = 0; i < mInfomations.size(); i++) {
				Utils.bindDefaultImage(getActivity(),
						mInfomations.get(i).image, mRecommend_zixun_img.get(i));
				mRecommend_zixun_txt.get(i).setText(mInfomations.get(i).title);
			}
		}
	}

	private void initView() {
		// The lists are rebuilt on every call, so each holds only the views of the current layout,
		// in slot order.
		mRecommend_video_img = new ArrayList<ImageView>();
		mRecommend_video_txt = new ArrayList<TextView>();
		mRecommend_zixun_img = new ArrayList<ImageView>();
		mRecommend_zixun_txt = new ArrayList<TextView>();

		if (mScrollView == null) {
			mScrollView = (HorizontalScrollView) mRoot
					.findViewById(R.id.scrollView);
		}

		// The null check means each lookup runs once per view lifecycle, because onDestroyView
		// sets these fields back to null; for video tiles only the image takes listeners.
		if (mVideo_one_img == null) {
			mVideo_one_img = (ImageView) mRoot
					.findViewById(R.id.video_one_img);
			mVideo_one_img.setOnKeyListener(this);
			mVideo_one_img.setOnClickListener(this);
			mVideo_one_img.setOnFocusChangeListener(this);
			mVideo_bg_1 = (ImageView) mRoot.findViewById(R.id.video_one_bg);
			mVideo_bg_1.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_one_img);
		if (mVideo_two_img == null) {
			mVideo_two_img = (ImageView) mRoot
					.findViewById(R.id.video_two_img);
			mVideo_two_img.setOnKeyListener(this);
			mVideo_two_img.setOnFocusChangeListener(this);
			mVideo_two_img.setOnClickListener(this);
			mVideo_bg_2 = (ImageView) mRoot.findViewById(R.id.video_two_bg);
			mVideo_bg_2.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_two_img);
		if (mVideo_three_img == null) {
			mVideo_three_img = (ImageView) mRoot
					.findViewById(R.id.video_three_img);
			mVideo_three_img.setOnKeyListener(this);
			mVideo_three_img.setOnFocusChangeListener(this);
			mVideo_three_img.setOnClickListener(this);
			mVideo_bg_3 = (ImageView) mRoot.findViewById(R.id.video_three_bg);
			mVideo_bg_3.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_three_img);
		if (mVideo_four_img == null) {
			mVideo_four_img = (ImageView) mRoot
					.findViewById(R.id.video_four_img);
			mVideo_four_img.setOnKeyListener(this);
			mVideo_four_img.setOnFocusChangeListener(this);
			mVideo_four_img.setOnClickListener(this);
			mVideo_bg_4 = (ImageView) mRoot.findViewById(R.id.video_four_bg);
			mVideo_bg_4.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_four_img);
		if (mVideo_five_img == null) {
			mVideo_five_img = (ImageView) mRoot
					.findViewById(R.id.video_five_img);
			mVideo_five_img.setOnKeyListener(this);
			mVideo_five_img.setOnFocusChangeListener(this);
			mVideo_five_img.setOnClickListener(this);
			mVideo_bg_5 = (ImageView) mRoot.findViewById(R.id.video_five_bg);
			mVideo_bg_5.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_five_img);
		if (mVideo_six_img == null) {
			mVideo_six_img = (ImageView) mRoot.findViewById(R.id.video_six_img);
			mVideo_six_img.setOnKeyListener(this);
			mVideo_six_img.setOnFocusChangeListener(this);
			mVideo_six_img.setOnClickListener(this);
			mVideo_bg_6 = (ImageView) mRoot.findViewById(R.id.video_six_bg);
			mVideo_bg_6.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_six_img);
		if (mVideo_senven_img == null) {
			mVideo_senven_img = (ImageView) mRoot
					.findViewById(R.id.video_senven_img);
			mVideo_senven_img.setOnKeyListener(this);
			mVideo_senven_img.setOnFocusChangeListener(this);
			mVideo_senven_img.setOnClickListener(this);
			mVideo_bg_7 = (ImageView) mRoot.findViewById(R.id.video_senven_bg);
			mVideo_bg_7.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_senven_img);
		if (mVideo_eight_img == null) {
			mVideo_eight_img = (ImageView) mRoot
					.findViewById(R.id.video_eight_img);
			mVideo_eight_img.setOnKeyListener(this);
			mVideo_eight_img.setOnFocusChangeListener(this);
			mVideo_eight_img.setOnClickListener(this);
			mVideo_bg_8 = (ImageView) mRoot.findViewById(R.id.video_eight_bg);
			mVideo_bg_8.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_eight_img);
		if (mVideo_nine_img == null) {
			mVideo_nine_img = (ImageView) mRoot
					.findViewById(R.id.video_nine_img);
			mVideo_nine_img.setOnKeyListener(this);
			mVideo_nine_img.setOnFocusChangeListener(this);
			mVideo_nine_img.setOnClickListener(this);
			mVideo_bg_9 = (ImageView) mRoot.findViewById(R.id.video_nine_bg);
			mVideo_bg_9.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_nine_img);
		if (mVideo_ten_img == null) {
			mVideo_ten_img = (ImageView) mRoot.findViewById(R.id.video_ten_img);
			mVideo_ten_img.setOnKeyListener(this);
			mVideo_ten_img.setOnFocusChangeListener(this);
			mVideo_ten_img.setOnClickListener(this);
			mVideo_bg_10 = (ImageView) mRoot.findViewById(R.id.video_ten_bg);
			mVideo_bg_10.setTag(TAG);
		}
		mRecommend_video_img.add(mVideo_ten_img);

		if (mVideo_one_txt == null) {
			mVideo_one_txt = (TextView) mRoot.findViewById(R.id.video_one_txt);
		}
		mRecommend_video_txt.add(mVideo_one_txt);
		if (mVideo_two_txt == null) {
			mVideo_two_txt = (TextView) mRoot.findViewById(R.id.video_two_txt);
		}
		mRecommend_video_txt.add(mVideo_two_txt);
		if (mVideo_three_txt == null) {
			mVideo_three_txt = (TextView) mRoot
					.findViewById(R.id.video_three_txt);
		}
		mRecommend_video_txt.add(mVideo_three_txt);
		if (mVideo_four_txt == null) {
			mVideo_four_txt = (TextView) mRoot.findViewById(R.id.video_four_txt);
		}
		mRecommend_video_txt.add(mVideo_four_txt);
		if (mVideo_five_txt == null) {
			mVideo_five_txt = (TextView) mRoot.findViewById(R.id.video_five_txt);
		}
		mRecommend_video_txt.add(mVideo_five_txt);
		if (mVideo_six_txt == null) {
			mVideo_six_txt = (TextView) mRoot.findViewById(R.id.video_six_txt);
		}
		mRecommend_video_txt.add(mVideo_six_txt);
		if (mVideo_senven_txt == null) {
			mVideo_senven_txt = (TextView) mRoot
					.findViewById(R.id.video_senven_txt);
		}
		mRecommend_video_txt.add(mVideo_senven_txt);
		if (mVideo_eight_txt == null) {
			mVideo_eight_txt = (TextView) mRoot
					.findViewById(R.id.video_eight_txt);
		}
		mRecommend_video_txt.add(mVideo_eight_txt);
		if (mVideo_nine_txt == null) {
			mVideo_nine_txt = (TextView) mRoot.findViewById(R.id.video_nine_txt);
		}
		mRecommend_video_txt.add(mVideo_nine_txt);
		if (mVideo_ten_txt == null) {
			mVideo_ten_txt = (TextView) mRoot.findViewById(R.id.video_ten_txt);
		}
		mRecommend_video_txt.add(mVideo_ten_txt);

		// News images get no listeners; focus and clicks for news go through the title text views
		// further down.
		if (mZixun_one_img == null) {
			mZixun_one_img = (ImageView) mRoot.findViewById(R.id.zixun_one_img);
			mZixun_bg_1 = (ImageView) mRoot.findViewById(R.id.zixun_one_bg);
			mZixun_bg_1.setTag(TAG);
		}
		mRecommend_zixun_img.add(mZixun_one_img);
		if (mZixun_two_img == null) {
			mZixun_two_img = (ImageView) mRoot.findViewById(R.id.zixun_two_img);
			mZixun_bg_2 = (ImageView) mRoot.findViewById(R.id.zixun_two_bg);
			mZixun_bg_2.setTag(TAG);
		}
		mRecommend_zixun_img.add(mZixun_two_img);
		if (mZixun_three_img == null) {
			mZixun_three_img = (ImageView) mRoot
					.findViewById(R.id.zixun_three_img);
			mZixun_bg_3 = (ImageView) mRoot.findViewById(R.id.zixun_three_bg);
			mZixun_bg_3.setTag(TAG);
		}
		mRecommend_zixun_img.add(mZixun_three_img);
		if (mZixun_four_img == null) {
			mZixun_four_img = (ImageView) mRoot.findViewById(R.id.zixun_four_img);
			mZixun_bg_4 = (ImageView) mRoot.findViewById(R.id.zixun_four_bg);
			mZixun_bg_4.setTag(TAG);
		}
		mRecommend_zixun_img.add(mZixun_four_img);
		if (mZixun_five_img == null) {
			mZixun_five_img = (ImageView) mRoot.findViewById(R.id.zixun_five_img);
			zixun_bg_5 = (ImageView) mRoot.findViewById(R.id.zixun_five_bg);
			zixun_bg_5.setTag(TAG);
		}
		mRecommend_zixun_img.add(mZixun_five_img);
		if (mZixun_one_txt == null) {
			mZixun_one_txt = (TextView) mRoot.findViewById(R.id.zixun_one_txt);
			mZixun_one_txt.setOnKeyListener(this);
			mZixun_one_txt.setOnFocusChangeListener(this);
			mZixun_one_txt.setOnClickListener(this);
		}
		mRecommend_zixun_txt.add(mZixun_one_txt);
		if (mZixun_two_txt == null) {
			mZixun_two_txt = (TextView) mRoot.findViewById(R.id.zixun_two_txt);
			mZixun_two_txt.setOnKeyListener(this);
			mZixun_two_txt.setOnFocusChangeListener(this);
			mZixun_two_txt.setOnClickListener(this);
		}
		mRecommend_zixun_txt.add(mZixun_two_txt);
		if (mZixun_three_txt == null) {
			mZixun_three_txt = (TextView) mRoot
					.findViewById(R.id.zixun_three_txt);
			mZixun_three_txt.setOnKeyListener(this);
			mZixun_three_txt.setOnFocusChangeListener(this);
			mZixun_three_txt.setOnClickListener(this);
		}
		mRecommend_zixun_txt.add(mZixun_three_txt);
		if (mZixun_four_txt == null) {
			mZixun_four_txt = (TextView) mRoot.findViewById(R.id.zixun_four_txt);
			mZixun_four_txt.setOnKeyListener(this);
			mZixun_four_txt.setOnFocusChangeListener(this);
			mZixun_four_txt.setOnClickListener(this);
		}
		mRecommend_zixun_txt.add(mZixun_four_txt);
		if (mZixun_five_txt == null) {
			mZixun_five_txt = (TextView) mRoot.findViewById(R.id.zixun_five_txt);
			mZixun_five_txt.setOnKeyListener(this);
			mZixun_five_txt.setOnFocusChangeListener(this);
			mZixun_five_txt.setOnClickListener(this);
		}
		mRecommend_zixun_txt.add(mZixun_five_txt);
	}

	public void setDefaultFocus() {
		// Does nothing before initView or after onDestroyView, when the field is null.
		if (mVideo_one_txt != null) {
			mVideo_one_txt.requestFocus();
		}
	}

	@Override
	public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Only key-down events are handled; key-up events return false and take the default path.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

				// Up from these video slots leaves the tiles and selects tab 0 in MainActivity;
				// slots four, seven and ten are not listed, so Up from them moves focus normally.
				switch (v.getId()) {
				case R.id.video_one_img:
				case R.id.video_two_img:
				case R.id.video_three_img:
				case R.id.video_five_img:
				case R.id.video_six_img:
				case R.id.video_eight_img:
				case R.id.video_nine_img:

					if (mActivity != null) {
						mActivity.selectCurrentTab(0);
						return true;
					}
					break;

				default:
					break;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// The direction is recorded before any early return, so the focus change that
				// follows knows it came from a left press.
				mKeyState = LEFTSTATE;
				// Left is consumed on the first video image and the first news title, so focus
				// stays on them.
				if ((v == mVideo_one_img) || (v == mZixun_one_txt)) {
					return true;
				} else if (v == mVideo_nine_img) {
					mVideo_eight_img.requestFocus();
					return true;
				} else if (v == mVideo_six_img) {
					mVideo_five_img.requestFocus();
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Same for right presses, sending focus from slot three to five and from slot six
				// to eight.
				mKeyState = RINGHTSTATE;
				if (v == mVideo_three_img) {
					mVideo_five_img.requestFocus();
					return true;
				} else if (v == mVideo_six_img) {
					mVideo_eight_img.requestFocus();
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back is consumed and selects tab 0 instead of going to default handling, as long
				// as the fragment is attached.
				if (mActivity != null) {
					mActivity.selectCurrentTab(0);
					return true;
				}
			}
		}
		// Unhandled keys return false so the framework's normal focus movement applies.
		return false;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// The tile's container is two levels above the focused view; it is raised, scaled and
		// searched for the tagged background.
		View parentview = (View) v.getParent().getParent();
		if (hasFocus) {
			// Brought to front so that the enlarged container draws over its neighbours.
			parentview.bringToFront();
			parentview.invalidate();
			if (v == mVideo_one_img) {
				// Focusing the first video or the first news title snaps the scroll back to the
				// start.
				mScrollView.smoothScrollTo(0, 0);
			}
			// Scales the container from 1.0 to 1.05 on focus; the else branch runs the reverse.
			ViewAnimation.scaleChangeSize(parentview, null, 1.0f, 1.05f, 1.0f,
					1.05f);

			if (v == mZixun_one_txt) {
				mScrollView.smoothScrollTo(0, 0);
			}
			int[] loaction = null;
			loaction = Utils.getLocation(v);

			// mKeyState holds the last horizontal key and is never reset, so a later Up or Down
			// focus change is checked against that same direction; while it is still -1, neither
			// branch runs.
			if (mKeyState == LEFTSTATE) {
				// Scrolls left when the view's first location coordinate is under 300 but not
				// exactly 0. Example: the view is at 150, its left neighbour is 200 wide and the
				// scroll view is 1800 wide, so it scrolls by -(200 + 600) = -800.
				if ((loaction[0] != 0) && (loaction[0] < 300)) {
					// Without a neighbour in that direction, the scroll is only a third of the
					// scroll view's width.
					if (v.focusSearch(View.FOCUS_LEFT) != null) {
						mScrollView
								.smoothScrollBy(
										-(v.focusSearch(View.FOCUS_LEFT)
												.getWidth() + mScrollView
												.getWidth() / 3), 0);
					} else {
						mScrollView
								.smoothScrollBy(-mScrollView.getWidth() / 3, 0);
					}
				}

			} else if (mKeyState == RINGHTSTATE) {
				// Scrolls right when the gap between the view's right edge and the screen's right
				// edge is under 300. Example: on a 1920-wide screen, a view at 1700 that is 200
				// wide leaves 20; with a right neighbour 200 wide and a scroll view 1800 wide, it
				// scrolls by 200 + 600 = 800.
				if ((FrameworkUtils.getScreenWidth(getActivity()) - (loaction[0] + v
						.getWidth())) < 300) {
					if (v.focusSearch(View.FOCUS_RIGHT) != null) {
						mScrollView
								.smoothScrollBy(v.focusSearch(View.FOCUS_RIGHT)
										.getWidth() + mScrollView.getWidth()
										/ 3, 0);
					} else {
						mScrollView.smoothScrollBy(mScrollView.getWidth() / 3,
								0);
					}
				}
			}

			// Highlights the tagged background inside the focused container; the else branch sets
			// it back to transparent.
			parentview.findViewWithTag(TAG).setBackgroundResource(R.drawable.select2);
		} else {
			ViewAnimation.scaleChangeSize(parentview, null, 1.05f, 1.0f, 1.05f,
					1.0f);
			parentview.findViewWithTag(TAG).setBackgroundResource(android.R.color.transparent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FrameworkUtils.isListEmpty(mInfomations);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each loop only reassigns the loop variable; the view fields are cleared at the end, so
		// initView looks up the views of the next onCreateView instead of keeping the old ones.
		if (mRecommend_video_img != null) {
			for (ImageView img : mRecommend_video_img) {
				img = null;
			}
		}
		if (mRecommend_video_txt != null) {
			for (TextView txt : mRecommend_video_txt) {
				txt = null;
			}
		}
		if (mRecommend_zixun_img != null) {
			for (ImageView img : mRecommend_zixun_img) {
				img = null;
			}
		}
		if (mRecommend_zixun_txt != null) {
			for (TextView txt : mRecommend_zixun_txt) {
				txt = null;
			}
		}
		mScrollView = null;
		mVideo_one_img = mVideo_two_img = mVideo_three_img = mVideo_four_img = mVideo_five_img
				= mVideo_six_img = mVideo_senven_img = mVideo_eight_img = mVideo_nine_img
				= mVideo_ten_img = mZixun_one_img = mZixun_two_img = mZixun_three_img
				= mZixun_four_img = mZixun_five_img = null;
		mVideo_one_txt = mVideo_two_txt = mVideo_three_txt = mVideo_four_txt = mVideo_five_txt
				= mVideo_six_txt = mVideo_senven_txt = mVideo_eight_txt = mVideo_nine_txt
				= mVideo_ten_txt = mZixun_one_txt = mZixun_two_txt = mZixun_three_txt
				= mZixun_four_txt = mZixun_five_txt = null;
	}

	public void skipVideoInfo(final String Videoid) {
		// A null or empty id shows a toast instead of opening the video screen.
		if ((Videoid == null) || Videoid.equals("")) {
			showToast("无法获取相关视频信息!");
		} else {
			Bundle bundle = new Bundle();
			// The id reaches VideoInfo in the bundle under Config.VIDE0ID.
			bundle.putString(Config.VIDE0ID, Videoid);
			FrameworkUtils.skipActivity(getActivity(), VideoInfo.class, bundle);
		}
	}

	/**
	 * 跳转到资讯内容界面
	 */
	public void skipGameConten(final String jumpID) {
		if ((jumpID == null) || jumpID.equals("")) {
			showToast("无法获取相关资讯信息!");
		} else {
			Bundle bundle = new Bundle();
			// Passes the news link under "data" together with type "1" to ContentInfoActivity.
			bundle.putString("data", jumpID);
			bundle.putString("type", "1");
			FrameworkUtils.skipActivity(getActivity(),
					ContentInfoActivity.class, bundle);
		}

	}

	@Override
	public void onClick(final View v) {
		// Maps each tile id to its slot index, 0 to 9 for videos and 0 to 4 for news titles; ids
		// of other views are ignored.
		switch (v.getId()) {
		case R.id.video_one_img:
			skipItemVideo(0);
			break;

		case R.id.video_two_img:
			skipItemVideo(1);
			break;
		case R.id.video_three_img:
			skipItemVideo(2);
			break;
		case R.id.video_four_img:
			skipItemVideo(3);
			break;
		case R.id.video_five_img:
			skipItemVideo(4);
			break;
		case R.id.video_six_img:
			skipItemVideo(5);
			break;
		case R.id.video_senven_img:
			skipItemVideo(6);
			break;
		case R.id.video_eight_img:
			skipItemVideo(7);
			break;
		case R.id.video_nine_img:
			skipItemVideo(8);
			break;
		case R.id.video_ten_img:
			skipItemVideo(9);
			break;
		case R.id.zixun_one_txt:
			skipZiXun(0);
			break;
		case R.id.zixun_two_txt:
			skipZiXun(1);
			break;

		case R.id.zixun_three_txt:
			skipZiXun(2);
			break;
		case R.id.zixun_four_txt:
			skipZiXun(3);
			break;
		case R.id.zixun_five_txt:
			skipZiXun(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击轮播图跳转到视频详情
	 */
	public void skipItemVideo(final int index) {
		// Opens a video only when the banner list has an entry at this index with a non-empty id.
		// Example: with seven banners loaded, clicking slot ten (index 9) fails the size check and
		// shows a toast.
		if ((mVideoinfos != null) && (mVideoinfos.size() > index)
				&& !mVideoinfos.get(index).id.equals("")) {
			skipVideoInfo(mVideoinfos.get(index).id);
		} else {
			showToast("无法获取数据内容！");
		}
	}

	/**
	 * 点击资讯跳转
	 */
	public void skipZiXun(final int index) {
		// Needs exactly five news items; with four or six, every news click shows the toast, even
		// for indexes that exist in the list.
		if ((mInfomations != null) && (mInfomations.size() == 5)) {
			skipGameConten(mInfomations.get(index).link);
		} else {
			showToast("无法获取数据内容！");
		}
	}
}
