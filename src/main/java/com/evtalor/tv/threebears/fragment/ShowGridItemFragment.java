/*
 * Shows a paged grid of videos for an anchor or special page, and passes D-pad focus back and
 * forth with the host activity. initData records the id and type, resets paging and posts
 * reloadTask, which clears the list and fetches page 1. A successful first page replaces videos,
 * and showGrid reveals the grid. Scrolling to the end arms canLoadMore, and the next focused
 * selection fetches a further page that is appended to the same list. The grid stays unfocusable
 * until the host's right-key callback makes it focusable; losing focus makes it unfocusable again
 * and remembers the selected position.
 */
package com.evtalor.tv.threebears.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.activity.AnchoActivity;
import com.evtalor.tv.threebears.activity.SpecialActivity;
import com.evtalor.tv.threebears.activity.VideoInfoActivity;
import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.frame.BaseFragment;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.OrderVideo;
import com.evtalor.tv.threebears.newmoudel.req.ReqOrderVideo;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShowGridItemFragment extends BaseFragment implements OnFocusChangeListener,OnKeyListener{
	
	private AnchoActivity anchoActivity;
	/**
	 * Stored in onAttach. registerActivityCallback casts it to the host type chosen by pageType,
	 * and the back key finishes it.
	 */
	private Activity activity;
	private SpecialActivity specialActivity;
	private GridView gridView;
	private GridAdapter adapter;
	private View loadingView;
	private Handler handler;
	/**
	 * Set by initData. registerActivityCallback calls equals on it while the view is being
	 * created, so initData must run before onCreateView.
	 */
	private String pageType = null;
	
	private List<OrderVideo> videos;
	private String videoId;
	private String videoType;
	private long lastKeyTime;
	private int savedFocusPosition = 0;//焦点回传时的焦点位置
	private int selectedPosition  = 0;//获取焦点时的item位置
	
	
	
	String logTag = "ShowGridItemFragment";
	private int page = 1;//加载数据控制
	/**
	 * Armed by onScroll when the last item comes into view, and cleared by each next-page
	 * callback. onItemSelected only loads more while it is true.
	 */
	private boolean canLoadMore = false;
	/**
	 * Item count at which paging was last armed, so reaching the same end again does not re-arm it
	 * until the list grows.
	 */
	private int lastScrollEnd = 0;
	/**
	 * Sent as the pagesize of every request.
	 */
	private int pageSize = 30;
	/**
	 * Clears the current list in place, so the adapter that reads videos sees no items before page
	 * 1 is fetched.
	 */
	Runnable reloadTask=new Runnable() {
		public void run() {
			if(videos!=null){
				videos.clear();
			}
			loadFirstPage();
		}
	};



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
			contentView = (ViewGroup) inflater.inflate(R.layout.special_item, null);
			loadingView = contentView.findViewById(R.id.loading_view);
			// Starts empty, so the adapter reports zero items until a page arrives.
			videos = new ArrayList<OrderVideo>();
			initGrid();
		return contentView;
	}

	
/**
 * 初始化数据控制
 * @param pageType 表示是主播还是专辑
 * @param id  主播或者专辑Id
 * @param type 跳转界面标志	
 */
	public void initData(String pageType,String id,String type,Context context){
		// A missing id or type only shows a toast and logs, and the previous request state stays
		// untouched.
		if(id == null || type == null){
			ActivityNavigator.showToast("无法获取相关的数据内容！");
			Logger.log(logTag,"数据传送出错！");
		}else{
			this.pageType = pageType;
			this.videoId = id;
			this.videoType = type;
			// Paging and focus positions restart, so the new content begins at page 1 with the
			// first item highlighted.
			resetPaging();
			if(handler == null){
				handler = new Handler();
			}
			// The reload is delayed by 300 ms, and onDestroy removes it if it has not run yet.
			handler.postDelayed(reloadTask, 300);
			// When the view already exists, the grid is hidden behind the loading view until
			// showGrid reveals it again.
			if(gridView!=null){
				gridView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	private void resetPaging(){
		savedFocusPosition = 0;
		selectedPosition = 0;
		page = 1;
		canLoadMore = false;
		lastScrollEnd = 0;
	}
	
	/**
	 * 获取第一页数据
	 */
	private void loadFirstPage() {
		// When offline, the spinner is hidden and nothing is requested, leaving the list as
		// reloadTask cleared it.
		if(!AppUtils.isNetworkConnected(getActivity())){
			logMessage("网络断开请重连！");
			loadingView.setVisibility(View.GONE);
			return;
		}
		ReqOrderVideo reqOrderVideo = new ReqOrderVideo();
		reqOrderVideo.type = videoType;
		reqOrderVideo.id = videoId;
		reqOrderVideo.page = ""+page;
		reqOrderVideo.pagesize = ""+pageSize;
		getModule(RequestService.class).request(getActivity(), reqOrderVideo, new TypedCallback<List<OrderVideo>>() {

			@Override
			public void onStart() {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(RequestError error) {
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(List<OrderVideo> result, RequestError error) {
				if(result!=null&&result.size()>0){
					// The field is replaced by the result list, which the adapter then reads, and
					// loadNextPage later appends to this same list. A null or empty result leaves
					// the cleared list in place.
					videos = result;
					showGrid();
				}
			}
		});
		
	}
	
	private void loadNextPage(){
		if(!AppUtils.isNetworkConnected(getActivity())){
			logMessage("网络断开请重连！");
			return;
		}
		// The page number is advanced before the request; an error steps it back and re-arms
		// paging, so the next selection at the bottom asks for the failed page again.
		page++;
		AppUtils.showLoading(getActivity());
		ReqOrderVideo reqOrderVideo = new ReqOrderVideo();
		reqOrderVideo.type = videoType;
		reqOrderVideo.id = videoId;
		reqOrderVideo.page = ""+page;
		reqOrderVideo.pagesize = ""+pageSize;
		getModule(RequestService.class).request(getActivity(), reqOrderVideo, new TypedCallback<List<OrderVideo>>() {

			@Override
			public void onStart() {
				AppUtils.dismissLoading();
				// Clearing the flag here stops further selections from calling loadNextPage until
				// onScroll re-arms it at a new end.
				canLoadMore = false;
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(RequestError error) {
				page--;
				lastScrollEnd = 0;
				AppUtils.dismissLoading();
				canLoadMore = false;
				logMessage(error.message+"");
			}

			@Override
			public void onSuccess(List<OrderVideo> result, RequestError error) {
				if(videos!=null&&result!=null&&result.size()>0){
					// Results are appended to the same list the adapter reads.
					videos.addAll(result);
					adapter.notifyDataSetChanged();
				}
			}
		});
		
	};

	
	/**
	 * 初始化grid
	 */
	private void initGrid(){
		if(gridView == null){
			// Runs once per view, guarded by gridView being null; onDestroyView resets it, so a
			// new view is wired again.
			gridView = (GridView) contentView.findViewById(R.id.specil_grid);
			registerActivityCallback();
			adapter = new GridAdapter();
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
			gridView.setOnKeyListener(this);
			// Starts unfocusable, and the host's right-key callback is what makes it focusable.
			gridView.setFocusable(false);
			gridView.setOnFocusChangeListener(this);
			// The built-in selector is transparent. The highlight is drawn instead by setting the
			// background of the item layout tagged with its position.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int posi, long id) {
					// Selections made while the grid cannot take focus, such as showGrid's
					// setSelection(0), do not move the highlight or trigger paging.
					if(gridView.isFocusable()){
						clearItemBackground(selectedPosition);
						setItemFocusBackground(posi);
						selectedPosition = posi;
						// Example: after a first page of 30 items and a scroll to the bottom,
						// canLoadMore is true and a size of 30 meets the threshold, so selecting
						// an item requests page 2.
						if(canLoadMore&&videos!=null&&(videos.size()>30||videos.size()==30)){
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
					   // getItem returns null, so the clicked video is read directly from the list
					   // by position.
					   bundle.putString(AppConstants.VIDEO_ID, videos.get(position).id);
					   ActivityNavigator.startActivity(getActivity(), VideoInfoActivity.class, bundle);
				}
			});
			gridView.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Example: with 30 items, 24 as the first visible and 6 visible, 24+6 equals
					// 30 and lastScrollEnd is 0. Paging is armed and lastScrollEnd becomes 30, and
					// it re-arms only once the end reaches a larger total such as 60.
					if(firstVisibleItem+visibleItemCount == totalItemCount){
					if(lastScrollEnd!=totalItemCount){//触发查看下一页
						canLoadMore = true;
						lastScrollEnd = totalItemCount;
					}
					}
					
				}
			});
		}
		
	}
	
	
	/**
	 * 显示grid
	 */
	public void showGrid(){
		// Undoes the hiding that initData does.
		if(gridView.getVisibility() == View.GONE){
			loadingView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		if(adapter!= null){
			adapter.notifyDataSetChanged();
		}
		gridView.setSelection(0);
	}
	
	/**
	 * Measures a freshly built view for position 0 with an unspecified size, so the result is the
	 * item's natural height, or 0 when there is no grid or adapter. onKey scrolls by this amount.
	 */
	public int getItemHeight() {
		int height = 0;
		if(gridView != null) {
			ListAdapter listAdapter = gridView.getAdapter();
			if(listAdapter != null) {
				 View listItem = listAdapter.getView(0, null, gridView);
				listItem.measure(0, 0);
				height = listItem.getMeasuredHeight(); 
			}
		}
		return height;
	}
	
	/**
	 * 去掉当前Item选中背景
	 */
	public void clearItemBackground(int oldPosition){
		if(gridView!=null){
			// Finds the item layout whose tag getView set to the position string. Items not
			// currently on screen are not found, and then nothing changes.
			RelativeLayout currentView = (RelativeLayout) gridView.findViewWithTag(""+oldPosition);
			if(currentView!=null){
				currentView.setBackgroundResource(android.R.color.transparent);
			}
			
		}
	}
	
	/**
	 * 显示Item选中背景
	 * @param currentPosition
	 */
	public void setItemFocusBackground(int currentPosition){
		if(gridView!=null){
			// Uses the same tag lookup as clearItemBackground, and the focus frame replaces the
			// transparent background.
			RelativeLayout currentView = (RelativeLayout) gridView.findViewWithTag(""+currentPosition);
			if(currentView!=null){
				currentView.setBackgroundResource(R.drawable.frame_focus_line);
			}
	}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(gridView!=null){
			// Later callbacks check gridView for null, so listeners that outlive the view do
			// nothing after this.
			gridView = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			// A reload still pending from initData is removed.
			handler.removeCallbacks(reloadTask);
			handler = null;
		}
		if(videos!=null){
			videos.clear();
			videos = null;
		}
	}
	
	/**
	 * 注册监听
	 */
	private void registerActivityCallback() {
		// Chooses which host type activity is cast to and registers the right-key callback that
		// gives the grid focus; both hosts get the same listener body.
		if(pageType.equals(AppConstants.ANCHOR)){//来自主播联动处理
				anchoActivity = (AnchoActivity) activity;
				// set the listener within callback's activity interface
				anchoActivity.setRightKeyListener(new AnchoActivity.OnRightKeyListener() {
					@Override
					public void onRightKey() {
						// Focus is only taken when the grid is currently unfocusable and a list
						// exists.
						if (gridView != null && !gridView.isFocusable() && videos!=null) {
							gridView.setFocusable(true);
							gridView.requestFocus();
						}
					}
				});
				
		}else if(pageType.equals(getModule(AppConstants.class).SPECIAL)){
				specialActivity = (SpecialActivity) activity;
				specialActivity.setOnRightListener(new SpecialActivity.OnRightKeyListener() {
					
					@Override
					public void onRightKey() {
						if (gridView != null && !gridView.isFocusable() && videos!=null) {
							gridView.setFocusable(true);
							gridView.requestFocus();
						}
					}
				});
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			// Key-down events within 400 ms of the last handled one fall through to the final
			// return and are consumed, which throttles repeated D-pad presses.
			if(System.currentTimeMillis() - lastKeyTime > 400){
				if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode){
					// Left on the first item, or on a first-column item from position 3 on, hands
					// focus to the host's list. For example, with 3 columns, position 6 gives 6 %
					// 3 == 0 and passes.
					if (gridView.getSelectedItemPosition() == 0 ||(gridView.getSelectedItemPosition() % gridView.getNumColumns() == 0&&gridView.getSelectedItemPosition() >= 3)) {
						if(pageType.equals(getModule(AppConstants.class).SPECIAL)){
					       ((SpecialActivity)getActivity()).requestListFocus();
						}else{
					       ((AnchoActivity)getActivity()).focusList();
						}
						return true;
					}
				}else if(KeyEvent.KEYCODE_BACK == keyCode){
					 this.activity.finish();
					 return true;
				}else if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
					// Down and up scroll by one item height over 1000 ms and still return false,
					// so the grid also moves its selection.
					if(gridView!=null&&gridView.isFocused()){
						int selectedHeight = getItemHeight();
						gridView.smoothScrollBy(selectedHeight,1000);
					}
				}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode){
					if(gridView!=null&&gridView.isFocused()){
						int selectedHeight = getItemHeight();
						gridView.smoothScrollBy(-selectedHeight,1000);
					}
				}
				// Only keys that were not consumed above update the timestamp.
				lastKeyTime = System.currentTimeMillis();
				return false;
			}
		}
		// Key-up events are not consumed, while throttled key-downs and other actions are.
		return event.getAction() == KeyEvent.ACTION_UP ? false : true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus ){
			if(v == gridView){
				// On regaining focus, the item remembered from the last focus loss is highlighted
				// again.
				setItemFocusBackground(savedFocusPosition);
			}
		}else{
			if(v == gridView){
				clearItemBackground(selectedPosition);
				// Making the grid unfocusable again means only the host's right-key callback can
				// bring focus back.
				gridView.setFocusable(false);
				savedFocusPosition = selectedPosition;
			}
		}
	}
		
		/**
		 * Reads the fragment's videos field on every call, so replacing or appending to that list
		 * and then calling notifyDataSetChanged updates the grid.
		 */
		class GridAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				return videos == null ? 0 : videos.size();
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
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// New views are inflated and their children cached in a ViewHolder stored as the
				// view's tag, and recycled views reuse it.
				if(convertView==null){
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					convertView = inflater.inflate(R.layout.grid_item, null);
					holder = new ViewHolder();
					holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_img);
					holder.durationText = (TextView) convertView.findViewById(R.id.gird_video_time);
					holder.dateText = (TextView) convertView.findViewById(R.id.gird_day_time);
					holder.titleText = (TextView) convertView.findViewById(R.id.gird_video_title);
					holder.layout = (RelativeLayout) convertView.findViewById(R.id.grid_bg);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.durationText.setText(videos.get(position).duration);
				holder.dateText.setText(videos.get(position).publish_time);
				holder.titleText.setText(videos.get(position).title);
				AppUtils.loadImage(getActivity(), videos.get(position).image, holder.thumbnail);
				// The position tag is rewritten on every bind, so the highlight methods find a
				// recycled view under its current position.
				holder.layout.setTag(""+position);
				return convertView;
			}
			
			class ViewHolder{
				ImageView thumbnail;
				TextView durationText;
				TextView dateText;
				TextView titleText;
				RelativeLayout layout;
			}
			
		}
		
		
		
	

}
