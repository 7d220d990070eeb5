/*
 * Shows a paged grid of videos for one OrderListModel inside a ContentInfoActivity and drives it
 * with remote keys. setExtraData stores the model, resets paging and posts a delayed task that
 * drops the old list and fetches page 1 through SystemHttp; on success initView builds or
 * refreshes the grid. Later pages are fetched when onScroll has seen the last row and a new item
 * is then selected, and each result is appended to the shared datavideoinfos list the adapter
 * reads. The grid is focusable only after the focus callback registered in initActivity runs,
 * loses that on focus loss, and marks the current cell by finding its background through a
 * position tag.
 */
package com.evtalor.tv.threebears.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtalor.framework.FrameworkUtils;
import com.evtalor.framework.frame.BaseFragment;
import com.evtalor.framework.model.Response;
import com.evtalor.framework.system.SystemHttp;
import com.evtalor.framework.system.callback.RequestCallBack;
import com.evtalor.tv.threebears.Config;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.Utils;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.VideoInfo;
import com.evtalor.tv.threebears.model.CollectVideo;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ContentItemFragment extends BaseFragment implements OnKeyListener,
		OnFocusChangeListener {
	/**
	 * Set by setExtraData; initActivity compares it with Config.GAME to decide whether to register
	 * the host focus callback.
	 */
	private String TAG = null;

	Activity activity;
	LayoutInflater inflater;
	CollectVideo videoinfo;
	/**
	 * Cell to highlight again when the grid regains focus; copied from currentPosition when focus
	 * leaves.
	 */
	private int lastPosition = 0;
	/**
	 * Cell that currently carries the selection background.
	 */
	private int currentPosition = 0;
	private View mloadView;
	/**
	 * Last page requested; page 1 is the initial load, and loadMore raises it before each further
	 * request.
	 */
	private int mNumPage = 1;
	/**
	 * Item count at which paging was last armed, so onScroll arms it once per new total; zero lets
	 * the next bottom reach arm it again.
	 */
	private int mTotalCount = 0;
	/**
	 * Set by onScroll at the bottom and cleared when a loadMore request finishes; onItemSelected
	 * needs it to fetch another page.
	 */
	private boolean mIsLoad = false;
	/**
	 * Page size sent with every request; onItemSelected compares the list size against the same
	 * value written as a literal 30.
	 */
	private int mNumSize = 30;
	private Handler loadHandler;
	private List<OrderVideo> datavideoinfos;
	ContentInfoActivity contentInfoActivity;
	/**
	 * Runs after setExtraData's 300 ms delay, after reset has already returned paging to page 1,
	 * so initdata requests the first page of the new model.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (datavideoinfos != null && datavideoinfos.size() > 0) {
				datavideoinfos.clear();
				datavideoinfos = null;
			}
			initdata();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.special_item, null);
		mloadView = mRoot.findViewById(R.id.loading_view);
		datavideoinfos = new ArrayList<OrderVideo>();
		return mRoot;
	}

	private OrderListModel mOrdergames;

	/**
	 * 设置数据并延迟加载
	 * @param mOrdergames
	 * @param tag
	 * @param context
	 */
	public void setExtraData(OrderListModel mOrdergames, String tag,
			Context context) {
		TAG = tag;
		if (TAG != null && mOrdergames != null) {
			this.mOrdergames = mOrdergames;
			if (loadHandler == null) {
				loadHandler = new Handler();
			}
			// reset runs right after this post, before the runnable fires, so the delayed load
			// always sees page 1 and mIsLoad cleared.
			loadHandler.postDelayed(runnable, 300);
			reset();
			if (mGridView != null) {
				mloadView.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
			}
		} else {
			Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
		}

	}

	private void reset() {
		lastPosition = 0;
		currentPosition = 0;
		mNumPage = 1;
		mTotalCount = 0;
		mIsLoad = false;
	}

	/**
	 * Requests the next page with a progress dialog and appends the result to datavideoinfos;
	 * onComplete refreshes the adapter and disarms paging. When offline it only shows a toast and
	 * leaves mIsLoad set, so the next selection tries again.
	 */
	private void loadMore() {
		if (!FrameworkUtils.isNetworkConnected(getActivity())) {
			showToast("网络断开请重连！");
			return;
		}
		if (mOrdergames != null) {
			Utils.showProgressDialog(getActivity());
			// mNumPage advances before the request; a failure steps it back and re-arms paging, so
			// the next selection at the bottom asks for that page again.
			mNumPage++;
			JsonObject params = new JsonObject();
			params.addProperty("id", mOrdergames.id);
			params.addProperty("game_id", mOrdergames.game_id);
			params.addProperty("type", mOrdergames.type);
			params.addProperty("page", "" + mNumPage);
			params.addProperty("pagesize", "" + mNumSize);
			getSystem(SystemHttp.class).get(getActivity(),
					Utils.processUrl("Game", "orderVideo", params),
					false, false, new RequestCallBack<List<OrderVideo>>() {
						@Override
						public void onSuccess(List<OrderVideo> data,
								Response resp) {
							// An empty or null page adds nothing; since mTotalCount already equals
							// the shown count, onScroll will not arm paging again until the count
							// changes.
							if (datavideoinfos != null && data != null
									&& data.size() > 0) {
								datavideoinfos.addAll(data);
							}
							mIsLoad = false;
						}

						@Override
						public void onFailure(Response resp) {
							mNumPage--;
							mTotalCount = 0;
							Utils.dismissProgressDialog();
						}

						@Override
						public void onComplete() {
							if (adater != null) {
								adater.notifyDataSetChanged();
							}
							mIsLoad = false;
							Utils.dismissProgressDialog();
						}
					});
		}
	}

	/**
	 * Requests page mNumPage (1 after setExtraData) and, on success, replaces datavideoinfos with
	 * the returned list and builds or refreshes the grid. When offline or without a model it only
	 * hides the loading view.
	 */
	private void initdata() {
		if (!FrameworkUtils.isNetworkConnected(getActivity())) {
			showToast("网络断开请重连！");
			mloadView.setVisibility(View.GONE);
			return;
		}
		if (mOrdergames != null) {
			JsonObject params = new JsonObject();
			params.addProperty("id", mOrdergames.id);
			params.addProperty("game_id", mOrdergames.game_id);
			params.addProperty("type", mOrdergames.type);
			params.addProperty("page", "" + mNumPage);
			params.addProperty("pagesize", "" + mNumSize);
			getSystem(SystemHttp.class).get(getActivity(),
					Utils.processUrl("Game", "orderVideo", params),
					false, false, new RequestCallBack<List<OrderVideo>>() {
						@Override
						public void onSuccess(List<OrderVideo> data,
								Response resp) {
							// A null result leaves the list and grid untouched, and this path does
							// not hide the loading view.
							if (data != null) {
								datavideoinfos = data;
								initView();
							}
						}

						@Override
						public void onFailure(Response resp) {
							mloadView.setVisibility(View.GONE);
							Utils.dismissProgressDialog();
						}

						@Override
						public void onComplete() {
							Utils.dismissProgressDialog();
						}
					});
		} else {
			mloadView.setVisibility(View.GONE);
		}
	}

	/**
	 * Grid, adapter and item listeners are created once per view, since mGridView is null only
	 * before the first load or after onDestroyView; each call then swaps the grid in for the
	 * loading view, refreshes the adapter and selects the first cell.
	 */
	private void initView() {
		if (mGridView == null) {
			mGridView = (GridView) mRoot.findViewById(R.id.specil_grid);
			adater = new GridViewAdater();
			initActivity();
			mGridView.setAdapter(adater);
			mGridView.setOnKeyListener(this);
			mGridView.setFocusable(false);// 当gridview第一展示时默认onFocus
			mGridView.setOnFocusChangeListener(this);
			mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 取消点击时的默认背景
			mGridView.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (mGridView.isFocusable()) {// 当gridview可获得焦点时才允许执行
						changePreviousItem(currentPosition);
						changeCurrentItem(position);
						currentPosition = position;
						// Paging needs onScroll to have armed mIsLoad and a list of at least 30
						// items, so a first page shorter than 30 never leads to more requests.
						// Example: 30 items shown, last row visible, then a new selection calls
						// loadMore for page 2.
						if (mIsLoad && datavideoinfos != null
								&& (datavideoinfos.size() > 30 || datavideoinfos
										.size() == 30)) {
							loadMore();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position indexes datavideoinfos directly, the same index getView
					// binds each cell from.
					Bundle bundle = new Bundle();
					bundle.putString(Config.VIDE0ID,
							datavideoinfos.get(position).id);
					FrameworkUtils.skipActivity(getActivity(),
							VideoInfo.class, bundle);
				}
			});

		}
		// Replaced on every initView call. With 30 items and items 18 to 29 visible, 18 + 12
		// equals 30 and differs from mTotalCount 0, so mIsLoad is set and mTotalCount becomes 30;
		// further scrolling at 30 changes nothing until the list grows.
		mGridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if ((firstVisibleItem + visibleItemCount) == totalItemCount
						&& mTotalCount != totalItemCount) {
					mIsLoad = true;
					mTotalCount = totalItemCount;
				}
			}
		});
		if (mGridView.getVisibility() == View.GONE) {
			mloadView.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
		if (adater != null) {
			adater.notifyDataSetChanged();
		}
		mGridView.setSelection(0);
	}

	private GridViewAdater adater;

	/**
	 * Returns 0 while there is no grid or adapter, as getitemHigh does.
	 */
	public int getScrollSize() {
		return getitemHigh() * 2;
	}

	/**
	 * Binds a fresh view for position 0 and measures it with unspecified width and height specs
	 * (0), giving that cell's natural height; returns 0 when there is no grid, adapter or view.
	 */
	public int getitemHigh() {
		int height = 0;
		if (mGridView != null) {
			ListAdapter adapter = mGridView.getAdapter();
			if (adapter != null) {
				View listItem = adapter.getView(0, null, mGridView);
				if (listItem != null) {
					// 计算子项View 的宽高
					listItem.measure(0, 0);
					height = listItem.getMeasuredHeight();
				}
			}
		}
		return height;
	}

	/**
	 * 当焦点离开这个item时的item 视觉效果
	 * @param previousPosition
	 */
	public void changePreviousItem(int previousPosition) {
		if (mGridView != null) {
			RelativeLayout previousView = (RelativeLayout) mGridView
					.findViewWithTag("" + previousPosition);
			if (previousView != null) {
				previousView.setBackgroundResource(android.R.color.transparent);
			}
		}
	}

	/**
	 * 当焦点停在这个item时的item 视觉效果
	 * @param CurentPosition
	 */
	public void changeCurrentItem(int CurentPosition) {
		if (mGridView != null) {
			RelativeLayout CurrentView = (RelativeLayout) mGridView
					.findViewWithTag("" + CurentPosition);
			if (CurrentView != null) {
				CurrentView.setBackgroundResource(R.drawable.menu_select);
			}
		}
	}

	/**
	 * Only for the game tag: casts the host to ContentInfoActivity and registers a callback that
	 * makes the grid focusable and focuses it when the grid has data and is not yet focusable. The
	 * grid starts non-focusable, so this callback is what lets it take focus.
	 */
	private void initActivity() {
		if ((TAG == Config.GAME)) {
			contentInfoActivity = (ContentInfoActivity) activity;
			contentInfoActivity
					.setGamefocusChange(new ContentInfoActivity.GameFocusChanglistenter() {
						@Override
						public void changFocus() {
							if (mGridView != null && !mGridView.isFocusable()
									&& datavideoinfos != null
									&& datavideoinfos.size() > 0) {
								mGridView.setFocusable(true);
								mGridView.requestFocus();
							}
						}
					});
		}
	}

	class GridViewAdater extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list counts as empty, the state between the runnable dropping it and
			// initdata's success.
			return datavideoinfos == null ? 0 : datavideoinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up only for a new cell; recycled cells reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.grid_item, null);
				holder = new ViewHolder();
				holder.collect_img = (ImageView) convertView
						.findViewById(R.id.item_img);
				holder.collect_VideoTime = (TextView) convertView
						.findViewById(R.id.gird_video_time);
				holder.collect_DayTime = (TextView) convertView
						.findViewById(R.id.gird_day_time);
				holder.collect_VideoDesciribe = (TextView) convertView
						.findViewById(R.id.gird_video_title);
				holder.bg = (RelativeLayout) convertView
						.findViewById(R.id.grid_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Utils.bindDefaultImage(getActivity(),
					datavideoinfos.get(position).image,
					holder.collect_img);
			holder.collect_VideoTime
					.setText(datavideoinfos.get(position).duration);// 视频化的时长
			holder.collect_VideoDesciribe
					.setText(datavideoinfos.get(position).title);// 视频描述
			holder.collect_DayTime
					.setText(datavideoinfos.get(position).publish_time);// 视频的天数
																		// 更新时间
			holder.bg.setTag("" + position);// 设置背景RelativeLayout标签
			return convertView;
		}

		class ViewHolder {
			ImageView collect_img;
			TextView collect_VideoTime;
			TextView collect_DayTime;
			TextView collect_VideoDesciribe;
			RelativeLayout bg;
		}
	}

	private GridView mGridView;

	/**
	 * Clearing the reference makes the next initView build a new grid and adapter for a recreated
	 * view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mGridView != null) {
			mGridView = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a pending delayed load so initdata does not run after destruction.
		if (loadHandler != null) {
			loadHandler.removeCallbacks(runnable);
			loadHandler = null;
		}
		if (datavideoinfos != null) {
			datavideoinfos.clear();
			datavideoinfos = null;
		}

	}

	public long mLastKeyTime;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Keys are handled only if more than 400 ms passed since the last handled ACTION_DOWN;
		// mLastKeyTime is updated only after a handled down press, so held or fast repeated presses
		// inside that window fall through to the else branch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (System.currentTimeMillis() - mLastKeyTime) > 400) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
				// Left at the first cell, or at a row start at position 3 or above, hands focus to
				// the host through getFocus and consumes the key. With 3 columns, positions 0, 3
				// and 6 qualify, while position 4 moves left inside the grid.
				if (mGridView.getSelectedItemPosition() == 0
						|| (mGridView.getSelectedItemPosition() % mGridView
								.getNumColumns() == 0 && mGridView
								.getSelectedItemPosition() >= 3)) {
					((ContentInfoActivity) getActivity()).getFocus();
					return true;
				}
			} else if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Back closes the host activity and consumes the key.
				activity.finish();
				return true;
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				if (mGridView != null && mGridView.isFocused()) {
					// Scrolls by one measured item height over 1000 ms; the key is still returned
					// unconsumed, so the grid also moves its selection.
					mGridView.smoothScrollBy(getitemHigh(), 1000);
				}
			} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				if (mGridView != null && mGridView.isFocused()) {
					mGridView.smoothScrollBy(-getitemHigh(), 1000);
				}
			}
			mLastKeyTime = System.currentTimeMillis();
		} else if (event.getAction() != KeyEvent.ACTION_UP) {
			return true;
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == mGridView) {
				changeCurrentItem(lastPosition);
			}
		} else {
			if (v == mGridView) {
				changePreviousItem(currentPosition);
				mGridView.setFocusable(false);
				lastPosition = currentPosition;
			}
		}
	}
}
