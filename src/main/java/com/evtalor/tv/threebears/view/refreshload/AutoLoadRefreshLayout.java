package com.evtalor.tv.threebears.view.refreshload;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.framewrok.util.Logger;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 能够自动加载更多的下拉刷新布局
 */
public class AutoLoadRefreshLayout extends SwipeRefreshLayout implements	AbsListView.OnScrollListener {

	/** 第一页的页码 */
	private final int initialPage = 1;
	/** 闲置状态 */
	private final int idleState = 2;
	String TAG = AutoLoadRefreshLayout.class.getSimpleName();
	// 页数计数器
	private AtomicInteger pageCounter;
	// 每页大小
	private int pageSize;
	// 底部偏移 | 距离列表底部还剩多少项时开始自动加载下一页
	private int lastVisibleOffset = 2;
	// 加载监听
	private LoadListener autoRefreshListener;
	// 脚布局 / ListView底部的FooterView
	private View footerView;
	// 是否自动加载
	private boolean autoLoadEnabled = true;
	// 状态(加载 刷新 闲置)
	private int loadState;
	// 空内容时展示的数据
	private String emptyText = "";
	/** 空内容展示的图片 */
	private int emptyDrawableRes;
	// 是否要展示空内容
	private boolean emptyViewEnabled = true;
	// 空内容界面
	private View emptyView;
	// 空界面的偏移量
	private int emptyOffset = 0;
	// 数据改变监听
	LoadController.DataChangeListener dataChangeListener;
	// 外部设置的滚动监听
	private AbsListView.OnScrollListener scrollListener;
	// 是否已经初始化加载
	boolean loadInitialized = false;
	// 加载控制
	private LoadController loadController;

	public AutoLoadRefreshLayout(Context context) {
		super(context);
		pageCounter = new AtomicInteger(initialPage);
		pageSize = 20;
		initView();
	}

	public AutoLoadRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageCounter = new AtomicInteger(initialPage);
		pageSize = 20;
		initView();
	}

	@SuppressWarnings("deprecation") 
	private void initView() {
		setColorSchemeColors(getResources().getColor(R.color.main_color));
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Shows the refresh spinner once, on the first layout, unless a load has
						// already finished (idle state) or the controller says no initial refresh
						// is needed. The listener then removes itself so this runs only once.
						if (loadState != idleState && loadController != null
								&& loadController.isNoData()) {
							setRefreshing(true);
						}
						// removeOnGlobalLayoutListener exists only from API 16, so older versions
						// use the deprecated name.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The first non-ImageView child added is taken as the content view that the load
		// controller is built from. ImageView children are skipped so they do not trigger this
		// setup.
		if (!loadInitialized && !(child instanceof ImageView)) {
			loadInitialized = true;
			initLoadController();
		}
	}

	/** 展示footerView */
	private void showFooterView() {
		if (loadController == null) return;
		if (footerView == null) {
			footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_autoload_end, null);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// The footer stays hidden until a load actually starts in onScroll.
		footerView.setVisibility(GONE);
		loadController.addFooterView(footerView);
	}

	/** 初始化加载控制 */
	private void initLoadController() {
		loadController = createLoadController(this);
		setAutoLoad(autoLoadEnabled);
	}

	/** 创建加载控制者 */
	private LoadController createLoadController(View view) {
		if (view instanceof RecyclerView) return new RecyclerLoadHelper((RecyclerView) view);
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			final int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				LoadController loadController = createLoadController(viewGroup.getChildAt(i));
				if (loadController != null) return loadController;
			}
		}
		return null;
	}

	/** 获取当前页面数 */
	public int getPageCount() {
		return pageCounter.get();
	}

	/** 设置当前页码 */
	public void setPageCount(int count) {
		pageCounter.set(count);
	}

	/** 重置自动加载 */
	public void resetLoad() {
		// Pull-to-refresh starts paging again from the first page and re-enables auto-load. A
		// refresh after the last page was reached therefore loads more again.
		pageCounter.set(initialPage);
		autoLoadEnabled = true;
	}

	/** 是否是第一页 */
	public boolean isFirstPage() {
		return getPageCount() == initialPage;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/** 设置空内容展示 */
	public void setEmptyViewEnable(boolean enable) {
		this.emptyViewEnabled = enable;
		if (emptyView != null) {
			if (!emptyViewEnabled) {
				emptyView.setVisibility(GONE);
			} else {
				updateEmptyView();
			}
		}
	}

	/** 是否自动加载 */
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoadEnabled = autoLoad;
		if (!autoLoadEnabled) {
			// The footer is detached and dropped, so re-enabling auto-load inflates a new one.
			if (footerView != null && loadController!=null) {
				loadController.removeFooterView(footerView);
			}
			footerView = null;
		} else {
			showFooterView();
		}
	}

	/** 设置空内容的文字描述 */
	public void setEmptyText(String text) {
		emptyText = text;
		if (emptyView != null) {
			((TextView) emptyView.findViewById(R.id.tv_empty)).setText(emptyText);
		}
	}

	/** 设置空内容展示的图片id */
	public void setEmptyDrawable(int drawableRes) {
		this.emptyDrawableRes = drawableRes;
		if (emptyDrawableRes != 0 && emptyView != null) {
			((TextView) emptyView.findViewById(R.id.tv_empty))
					.setCompoundDrawablesWithIntrinsicBounds(0, emptyDrawableRes, 0, 0);
		}
	}

	public int getPageSize() {
		return pageSize;
	}

	/** 设置内容的每页的内容大小 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getLastVisibleOffset() {
		return lastVisibleOffset;
	}

	/** 设置底部偏移 */
	public void setLastVisibleOffset(int lastVisibleOffset) {
		this.lastVisibleOffset = lastVisibleOffset;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (emptyView != null) {
			int height = this.getMeasuredHeight();
			int width = this.getMeasuredWidth();
			int left = this.getPaddingLeft();
			int top = this.getPaddingTop();
			int right = this.getPaddingRight();
			int bottom = this.getPaddingBottom();
			// 顶部向下偏移一定的距离
			top += emptyOffset;
			width -= left + right;
			height -= top + bottom;
			emptyView.layout(left, top, left + width, top + height);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (emptyView != null) {
			if (loadController != null) {
				// The empty view's height is reduced by the header height so it fills only the
				// area under the headers.
				emptyOffset = (int) loadController.getHeaderHeight();
			}
			int height = MeasureSpec.getSize(heightMeasureSpec) - emptyOffset;
			measureChild(emptyView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		
		//列表中只有附加的头尾视图、没有数据时,不进入自动加载
		if (totalItemCount<loadController.getExtraViewCount()+1) return;
		
		//判断是否滑到底部时计入footerView的数量
		int footerViewCount = loadController.getFooterCount();
		// Loads the next page only when auto-load is on, a listener is set, nothing else is
		// loading and no refresh is running. It fires when the last visible item is within
		// lastVisibleOffset of the end, with footers counted on both sides. Example: first=10,
		// visible=8, offset=2, one footer, total=21 gives 10+8+3=21 >= 20, so it loads.
		if (autoLoadEnabled && autoRefreshListener != null && loadState == idleState && !isRefreshing() &&
				(firstVisibleItem + visibleItemCount + (lastVisibleOffset + footerViewCount) >= (totalItemCount - footerViewCount))) {
			// Leaves idle state so further scroll callbacks cannot start a second load for the
			// same page. finishLoad sets it back to idle.
			loadState = 1;
			// The page is incremented before the callback so the listener receives the page to
			// fetch. A failed load rolls it back in finishLoad.
			pageCounter.set(pageCounter.get() + 1);
			autoRefreshListener.onLoadMore(this, absListView, pageCounter.get());
			Logger.log(TAG, "AutoLoadRefreshLayout onScroll firstVisibleItem=" + firstVisibleItem + " visibleItemCount="
					+ visibleItemCount + " totalItemCount=" + totalItemCount + " page=" + pageCounter.get());
			if (footerView != null) {
				footerView.setVisibility(VISIBLE);
			}
		}
	}

	/** 加载完成 */
	public void finishLoading() {
		// Only a further page is loading in state 1: its end without data is a failed load.
		finishLoad(loadState != 1, null);
	}

	/** 当前数据就是全部数据,结束加载 */
	public void setLoadOver(Collection collection) {
		finishLoad(true, collection);
	}

	/**
	 * 加载结束时的调用
	 *
	 * @param success
	 *            true 加载成功 | false 加载失败
	 * @param collection
	 *            返回的数据列表
	 */
	public void finishLoad(boolean success, Collection collection) {
		setRefreshing(false);
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
		if (success) {
			loadState = idleState;
			// A page smaller than pageSize means no more data, so auto-load and the footer are
			// turned off. A null collection counts as zero items.
			if (collection == null || collection.size() < pageSize) {
				setAutoLoad(false);
				// The empty view is shown only when the returned page itself has no items.
				if (collection == null || collection.size() <= 0) {
					createEmptyView();
					updateEmptyView();
				}
			}
			bindDataChangeListener();
		} else {
			// A failed page is asked for again on the next scroll.
			pageCounter.decrementAndGet();
			loadState = idleState;
		}
	}

	/** 绑定数据改变监听 */
	private void bindDataChangeListener() {
		// The empty view is created ahead of time so that later data changes can show or hide it.
		createEmptyView();
		if (dataChangeListener == null) {
			dataChangeListener = new LoadController.DataChangeListener() {
				@Override
				public void onDataChanged() {
					// The empty state is re-evaluated only when the list holds more than its
					// header and footer views.
					if (loadController.getItemCount() != loadController.getExtraViewCount()) {
						updateEmptyView();
					}
				}
			};
		}
		if (loadController != null) {
			loadController.registerDataObserver(dataChangeListener);
		}
	}

	/** 更新空内容界面 */
	private void updateEmptyView() {
		if (emptyView != null && loadController != null) {
			if (loadController.isEmpty() && emptyViewEnabled) {
				emptyView.setVisibility(VISIBLE);
			} else {
				emptyView.setVisibility(GONE);
			}
		}
	}

	/** 创建空视图 */
	private void createEmptyView() {
		if (!emptyViewEnabled)
			return;
		if (emptyView == null) {
			emptyView = LayoutInflater.from(getContext()).inflate(
					R.layout.listview_empty, null);
			emptyView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setVisibility(GONE);
			TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
			if (!TextUtils.isEmpty(emptyText)) {
				tvEmpty.setText(emptyText);
			}
			if (emptyDrawableRes != 0) {
				tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
						emptyDrawableRes, 0, 0);
			}
			// This is added after the content child, so addView does not rebuild the controller
			// because loadInitialized is already true.
			addView(emptyView);
		}
	}

	/** 设置刷新加载监听 */
	public void setOnAutoRefreshListener(final LoadListener autoRefreshListener) {
		this.autoRefreshListener = autoRefreshListener;
		if (this.autoRefreshListener != null) {
			setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					AutoLoadRefreshLayout.this.resetLoad();
					AutoLoadRefreshLayout.this.autoRefreshListener.onRefresh();
				}
			});
			// Scroll events are wired only when a controller exists at the time this is called
			// (or at the next attach). Set the listener after the content view has been added.
			if (loadController != null) {
				loadController.setScrollListener(this);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Wires again what a detach released, so a layout shown again still refreshes and loads.
		if (loadController != null && autoRefreshListener != null) {
			loadController.removeScrollListener(this);
			loadController.setScrollListener(this);
		}
		if (loadController != null && dataChangeListener != null) {
			loadController.registerDataObserver(dataChangeListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The data observer and the scroll listener are released on detach and wired again on
		// attach, so the listeners and the footer are kept.
		if (loadController != null && dataChangeListener != null) {
			loadController.unregisterDataObserver(dataChangeListener);
		}
		if (loadController != null) {
			loadController.removeScrollListener(scrollListener);
		}
	}

	/**
	 * 刷新加载监听
	 */
	public interface LoadListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 上拉加载 */
		void onLoadMore(AutoLoadRefreshLayout autoLoadRefreshLayout, View view, int page);
	}

	/**
	 * 刷新加载监听适配器
	 */
	public static abstract class LoadListenerAdapter implements LoadListener {
		/** 下拉刷新 */
		@Override
		public void onRefresh() {}

		/** 上拉加载 */
		@Override
		public void onLoadMore(AutoLoadRefreshLayout autoLoadRefreshLayout, View view, int page) {}
	}

}
