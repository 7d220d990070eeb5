/*
 * Shows the videos of one match album in a grid driven by remote focus, fetched page by page
 * through RequestService. loadAlbum stores the album and posts refreshRunnable, which reloads page
 * one. loadFirstPage then replaces the list and calls setupGrid, which builds the grid once, wires
 * its listeners and posts the same runnable again with pendingRefresh cleared, so that second run
 * only clears the first cell's background. Reaching the bottom sets loadingMore, and the next
 * selection change fetches and appends the following page. The grid stays unfocusable until the
 * host activity's right key makes it focusable, and losing focus turns it off again.
 */
package com.evtalor.tv.threebears.fragment.match;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.ContentInfoActivity;
import com.evtalor.tv.threebears.activity.Match.ActivityMatchAblumVideo;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.util.AppUtils;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.newmoudel.OrderListModel;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderList;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AlbumVideoFragment extends BaseFragment implements
		OnFocusChangeListener, OnKeyListener {
	/** 视频数据 */
	private List<Video> videos;
	/**
	 * Created in setupGrid on the first successful load and set to null in onDestroyView. The null
	 * checks elsewhere cover the time before any load.
	 */
	private GridView gridView;
	/** 专辑ID */
	private String albumId;
	/** 网格适配器 */
	private VideoGridAdapter adapter;
	/**
	 * Created by the first loadAlbum call. setupGrid posts through it and is only reached from a
	 * run that loadAlbum queued, so it is non-null there. onDestroy removes pending runs and drops
	 * it.
	 */
	private Handler handler;
	private OrderListModel orderModel;
	private String albumType = null;
	ActivityMatchAblumVideo albumActivity;
	/** 上次按键时间 */
	public long lastKeyTime;
	/**
	 * Position highlighted when the grid regains focus. It is copied from selectedPosition each
	 * time the grid loses focus, and reset to 0 for each album.
	 */
	private int focusedPosition = 0;
	/**
	 * Position currently drawn with the focus frame; onItemSelected clears the frame at this
	 * position before storing the new one.
	 */
	private int selectedPosition = 0;
	private View loadingView;
	//加载的数据块
	private int page=1;
	//滑动到底部标志
	private int lastScrollEnd = 0;
	Activity activity;
	//加载更多
	private boolean loadingMore=false;
	//每页获取的条数
	private int pageSize=30;
	// 请求修改grid item焦点；
	private boolean pendingRefresh = true;
	/**
	 * Does one of two jobs depending on pendingRefresh. When true (the state after loadAlbum), it
	 * drops the current list and fetches page one. When false (set by setupGrid just before
	 * posting), it clears the first child's grid_bg background and re-arms the flag so the next
	 * post reloads again.
	 */
	Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (pendingRefresh) {
				if(videos != null && videos.size()>0){
					// The old list is discarded; until loadFirstPage succeeds, videos stays null
					// and the adapter reports zero items.
					videos.clear();
					videos = null;
				}
				loadFirstPage();
			} else {
				View firstCell = gridView.getChildAt(0);
				if (firstCell != null) {
					firstCell.findViewById(R.id.grid_bg).setBackgroundResource(
							R.color.color_transparency);
				}
				pendingRefresh = true;
			}

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the cast in setupAlbumCallback and for finishing the host on the back key.
		this.activity=activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.contentView = (ViewGroup) inflater.inflate(R.layout.special_item,
				null);
		loadingView = contentView.findViewById(R.id.loading_view);
		// Starts empty so the adapter has a list before the first fetch; the first successful page
		// replaces this instance.
		videos = new ArrayList<Video>();
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With this reference null, a later setupGrid call looks the grid up again and builds a
		// new adapter and listeners.
		if (gridView != null)
			gridView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Removing pending runs stops a queued reload or background clear from touching views
			// after destruction.
			handler.removeCallbacks(refreshRunnable);
			handler = null;
		}
		if (videos != null) {
			videos.clear();
			videos = null;
		}
	}



	/**
	 * Does nothing when either id or type is null, and does not use the context argument. The
	 * paging state is reset at once, so the queued reload asks for page 1 with no leftover bottom
	 * or paging flags.
	 */
	public void loadAlbum(String albumId, String albumType, Context context) {
		this.albumType = albumType;
		if (this.albumType == null || albumId == null) {
			logMessage("没有数据");
			return;
		}
		this.albumId = albumId;
		if (handler == null) {
			handler = new Handler();
		}
		// The fetch runs 300 ms later on the main thread, so rapid calls each post one more run of
		// refreshRunnable; fields below are reset before that run happens.
		handler.postDelayed(refreshRunnable, 300);
		page=1;
		focusedPosition = 0;
		selectedPosition = 0;
		lastScrollEnd = 0;
		loadingMore = false;
		// Before the first load the grid is null, so only later albums swap to the loading view
		// here; setupGrid swaps back when data arrives.
		if(gridView != null){
			loadingView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from onItemSelected once the bottom has been flagged, and returns without a request
	 * when offline or when no album id is set. For example, after the first 30 items page is 1, so
	 * this asks for page 2 with pagesize 30.
	 */
	private void loadNextPage() {
		if(!AppUtils.isNetworkConnected(getActivity())){
			logMessage("网络断开请重连！");
			return;
		}
		if (!TextUtils.isEmpty(albumId)) {
			AppUtils.showLoading(getActivity());
			// The page number is advanced before the request is sent; a failed request takes it
			// back, so the next scroll to the bottom asks for the same page again.
			page++;
			ReqOrderList reqViedos = new ReqOrderList("TV", "albumMatchVideo");
			reqViedos.id = albumId;
			reqViedos.page = page+"";
			reqViedos.pagesize = pageSize+"";
			getModule(RequestService.class).request(getActivity(), reqViedos,
					new TypedCallback<List<Video>>() {
				@Override
				public void onSuccess(List<Video> data, RequestError error) {
					// New items are appended to the shared list; the adapter is refreshed in
					// onFinish.
					if(videos != null && data != null && data.size()>0){
						videos.addAll(data);
					}
					loadingMore=false;
				}
				@Override
				public void onError(RequestError error) {
					page--;
					// lastScrollEnd goes back to 0 because the scroll listener only flags a bottom
					// whose item count differs from the last one it saw.
					lastScrollEnd = 0;
					AppUtils.dismissLoading();
				}
				@Override
				public void onFinish() {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					loadingMore=false;
					AppUtils.dismissLoading();
				}
			});
		}

	}

	/**
	 * Fetches the page held in page, which loadAlbum has set to 1, and hands the whole result to
	 * setupGrid. A null result leaves the loading view showing; an error hides it and shows the
	 * message.
	 */
	private void loadFirstPage() {
		//如果網絡不可用直接返回
		if(!AppUtils.isNetworkConnected(getActivity())){
			logMessage("网络断开请重连！");
			return;
		}
		if (!TextUtils.isEmpty(albumId)) {
			ReqOrderList reqViedos = new ReqOrderList("TV", "albumMatchVideo");
			reqViedos.id = albumId;
			reqViedos.page = page+"";
			reqViedos.pagesize = pageSize+"";
			getModule(RequestService.class).request(getActivity(), reqViedos,
					new TypedCallback<List<Video>>() {
				@Override
				public void onSuccess(List<Video> data, RequestError error) {
					if(data!=null){
						// The returned list replaces the field, so later appends from loadNextPage
						// go into this list.
						videos = data;
						setupGrid();
					}
				}
				@Override
				public void onError(RequestError error) {
					logMessage(error.message);
					if(loadingView != null)
						loadingView.setVisibility(View.GONE);
				}
				@Override
				public void onStart() {
					// Any loading dialog left from a paging request is dismissed as soon as this
					// request starts.
					AppUtils.dismissLoading();
				}
			});
		} else {
			// With an empty album id there is nothing to fetch, so only the loading view is
			// hidden.
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs after each successful first-page load. The grid, adapter, right-key callback and item
	 * listeners are created only while gridView is null, but the scroll listener is replaced on
	 * every call.
	 */
	private void setupGrid() {
		if (gridView == null) {
			gridView = (GridView) contentView.findViewById(R.id.specil_grid);

			adapter = new VideoGridAdapter();
			// Registered before the grid is shown, because the grid starts unfocusable and this
			// listener is the only code here that makes it focusable.
			setupAlbumCallback();
			gridView.setAdapter(adapter);
			gridView.setOnKeyListener(this);
			gridView.setFocusable(false);
			gridView.setOnFocusChangeListener(this);
			// A transparent selector hides the platform highlight; highlightItem draws the focus
			// frame on the cell's background instead.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Selection changes while the grid is unfocusable are ignored, so no frame
					// moves and no page is requested then.
					if (gridView.isFocusable()) {
						clearHighlight(selectedPosition);
						highlightItem(position);
						selectedPosition = position;
						// Paging needs both the bottom flag and at least one full page of 30
						// loaded. A first page of fewer than 30 items therefore never triggers a
						// request.
						if(loadingMore&&AlbumVideoFragment.this.videos!=null&&(
								AlbumVideoFragment.this.videos.size()>30||
								AlbumVideoFragment.this.videos.size()==30)){
							loadNextPage();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Bundle bundle = new Bundle();
					// The clicked position indexes videos directly, matching the order the adapter
					// draws them in.
					bundle.putString(AppConstants.VIDEO_ID, videos.get(position).id);
					ActivityNavigator.startActivity(getActivity(), VideoInfoActivity.class, bundle);
				}
			});
		}
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				//滑动到底部且条目总数有变化时标记需要加载更多
				if (firstVisibleItem+visibleItemCount == totalItemCount
						&& lastScrollEnd != totalItemCount){
					loadingMore=true;
					lastScrollEnd = totalItemCount;
				}
			}
		});
		// Only the first load after loadAlbum finds the grid hidden; here it swaps the loading
		// view for the grid.
		if(gridView.getVisibility() == View.GONE){
			loadingView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// A new album starts on its first video, where the highlight is drawn.
		gridView.setSelection(0);
		pendingRefresh = false;
		handler.postDelayed(refreshRunnable, 100);
	}

	/**
	 * Builds a fresh cell for position 0 and measures it with unspecified size specs, returning
	 * its natural height in pixels. Returns 0 when the grid or its adapter is absent. The up and
	 * down keys scroll by this height.
	 */
	public int getFirstItemHeight() {
		if (gridView != null) {
			ListAdapter adapter = gridView.getAdapter();
			if (adapter != null) {
				View view = adapter.getView(0, null, gridView);
				if (view != null) {
					view.measure(0, 0);
					return view.getMeasuredHeight();
				}
			}
		}
		return 0;
	}

	/**
	 * Cells are found by the string tag that getView puts on each cell's background layout. A
	 * position whose cell is not attached yields null and is skipped.
	 */
	public void clearHighlight(int itemIndex) {
		if (gridView != null) {
			RelativeLayout view = (RelativeLayout) gridView
					.findViewWithTag("" + itemIndex);
			if (view != null) {
				view.setBackgroundResource(android.R.color.transparent);
			}
		}
	}
	/**
	 * Draws the focus frame on the tagged background; like clearHighlight it does nothing for a
	 * cell that is not attached.
	 */
	public void highlightItem(int itemIndex) {
		if (gridView != null) {
			RelativeLayout view = (RelativeLayout) gridView
					.findViewWithTag("" + itemIndex);
			if (view != null) {
				view.setBackgroundResource(R.drawable.frame_focus_line);
			}
		}

	}

	private void setupAlbumCallback() {

		// Only when albumType matches AppConstants.GAME is the host cast to
		// ActivityMatchAblumVideo and given the right-key listener.
		if (albumType == AppConstants.GAME) {
			albumActivity = (ActivityMatchAblumVideo) activity;
			albumActivity.setListener(new ContentInfoActivity.OnRightKeyListener() {
				@Override
				public void onRightKey() {
					// Focus is taken only when the grid is not already focusable and there is at
					// least one video.
					if (gridView != null && !gridView.isFocusable()
							&& videos != null && videos.size() > 0) {
						gridView.setFocusable(true);
						gridView.requestFocus();
					}
				}
			});
		}
	}

	/**
	 * Key downs within 400 ms of the last accepted one are dropped. Left at position 0, or in the
	 * first column from position 3 on, hands focus back to the activity's list. For example, with
	 * 3 columns, positions 0, 3 and 6 qualify.
	 */
	@Override
	public boolean onKey(View v, int ketCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& System.currentTimeMillis() - lastKeyTime > 400) {
			if (KeyEvent.KEYCODE_DPAD_LEFT == ketCode) {
				if (gridView.getSelectedItemPosition() == 0
						|| ((gridView.getSelectedItemPosition()
								% gridView.getNumColumns() == 0) && gridView
								.getSelectedItemPosition() >= 3)) {
					ActivityMatchAblumVideo activity = (ActivityMatchAblumVideo) getActivity();
					activity.requestListFocus();

					return true;
				}
			}else if (KeyEvent.KEYCODE_BACK == ketCode) {
				// Back closes the host activity directly instead of leaving the key to the grid.
				activity.finish();
				return true;
			}
			else if (KeyEvent.KEYCODE_DPAD_DOWN == ketCode) {
				if(gridView!=null&&gridView.isFocused()){
					// Scrolls by one cell height over 1200 ms. The key still returns false, so the
					// grid's own handling also moves the selection.
					gridView.smoothScrollBy(this.getFirstItemHeight(), 1200);
				}
			}else if(KeyEvent.KEYCODE_DPAD_UP == ketCode){
				if(gridView!=null&&gridView.isFocused()){
					gridView.smoothScrollBy(-this.getFirstItemHeight(), 1200);
				}
			}
			// Only accepted key downs restart the 400 ms window; the left-edge and back cases
			// return before reaching it.
			lastKeyTime = System.currentTimeMillis();
			return false;
		}
		// 间隔过短的按下事件被消费，抬起事件不消费
		return event.getAction() != KeyEvent.ACTION_UP;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Reacts only to the grid's own focus changes. On leaving, the frame is removed and the
		// grid made unfocusable, so coming back needs the activity's right key. The saved position
		// lets the frame reappear on the same cell.
		if (hasFocus) {
			if (view == gridView) {
				this.highlightItem(focusedPosition);
			}
		} else {
			if (view == gridView) {
				this.clearHighlight(selectedPosition);
				gridView.setFocusable(false);

				focusedPosition = selectedPosition;
			}
		}
	}

	/**
	 * Reads straight from the fragment's videos field, so the grid changes when that field is
	 * replaced or appended to and then notifyDataSetChanged is called.
	 */
	class VideoGridAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_game_list, null);
				holder = new VideoItemHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_img);
				holder.duration =(TextView) convertView.findViewById(R.id.gird_video_time);
				holder.publishTime =(TextView) convertView.findViewById(R.id.gird_day_time);
				holder.title = (TextView) convertView.findViewById(R.id.gird_video_title);
				holder.background = (RelativeLayout)convertView.findViewById(R.id.grid_bg);
				convertView.setTag(holder);
			} else {
				holder = (VideoItemHolder) convertView.getTag();
			}
			AppUtils.loadImage(getActivity(), videos.get(position).image,
					holder.image);
			holder.duration.setText(videos.get(position).duration);
			holder.title.setText(videos.get(position).title);
			holder.publishTime.setText(videos.get(position).publish_time);
			// This tag is how highlightItem and clearHighlight find a cell; a recycled view gets
			// the new position each time it is bound.
			holder.background.setTag(""+position);

			return convertView;
		}

		@Override
		public int getCount() {
			return videos == null ? 0 : videos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		class VideoItemHolder {
			ImageView image;
			TextView duration;
			TextView publishTime;
			TextView title;
			RelativeLayout background;
		}
	}

}
