/*
 * A ListView for D-pad use that restyles rows itself when the selection or focus changes. It
 * scrolls by half a row toward each new selection and reports the position to an optional
 * listener. setAdapter must receive a non-null adapter before any of this happens, because it
 * caches the row height and count and registers the view as its own focus, selection and key
 * listener. Rows are found by tags: the row's LinearLayout is tagged with its position as a
 * string, and its TextView with "text" plus the position.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtalor.tv.threebears.R;

public class SmoothScroollListview extends ListView implements
View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

	/**
	 * mPreviousPosition is the last selected row, which gets its highlight cleared and sets the
	 * scroll direction. mDuration is the scroll time and is 0 until setDuration is called.
	 */
	private int mPreviousPosition = 0, mDuration = 0, itemHeigh, itemsCount;
	private ListAdapter adapter;
	

	public SmoothScroollListview(Context context) {
		super(context);
	}

	public SmoothScroollListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (null != adapter) {
			this.adapter = adapter;
			// The height and count are read once here, so later changes to the adapter's items are
			// not reflected.
			itemHeigh = getItemHigh();
			itemsCount = adapter.getCount();
			setOnFocusChangeListener(this);
			setOnItemSelectedListener(this);
			setOnKeyListener(this);
			setSmoothScrollbarEnabled(true);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus highlights the selected row. Losing it leaves that row with a transparent
		// background and blue text, so the user can still see which row was chosen.
		if (hasFocus) {
			// 获得焦点
			if (v == this) {
				changeCurrentPosition(getSelectedItemPosition());
			}
		} else {
			// 失去焦点
			if (v == this) {
				changeFocuse(getSelectedItemPosition());
			}
		}
	}

	public void changeCurrentPosition(int currentPosition) {
		LinearLayout NewView = (LinearLayout) findViewWithTag("" + currentPosition);
		TextView NewTextView = (TextView) findViewWithTag("text" + currentPosition);
		// findViewWithTag only finds rows that currently exist as children, so rows that are
		// scrolled off screen are skipped.
		if (null != NewView && null != NewTextView) {
			NewView.setBackgroundResource(R.drawable.blue_select_2);
			NewTextView.setTextColor(Color.WHITE);
		}
	}

	public void changePreviousPosition(int previoustion) {
		LinearLayout oldView = (LinearLayout) findViewWithTag("" + previoustion);
		TextView oldTextView = (TextView) findViewWithTag("text" + previoustion);
		if (null != oldTextView && null != oldView) {
			oldView.setBackgroundResource(R.color.color_transparency);
			oldTextView.setTextColor(Color.WHITE);
		}
	}
	
	public void changeFocuse(int mPosition) {
		LinearLayout oldView = (LinearLayout) findViewWithTag("" + mPosition);
		TextView oldTextView = (TextView) findViewWithTag("text" + mPosition);
		if (null != oldTextView && null != oldView) {
			oldView.setBackgroundResource(R.color.color_transparency);
			oldTextView.setTextColor(getResources().getColor(R.color.color_blue));
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// getscrollDistance compares against mPreviousPosition, so it has to run before
		// mPreviousPosition is updated.
		changePreviousPosition(mPreviousPosition);
		changeCurrentPosition(position);
		smoothScrollBy(getscrollDistance(position), mDuration);
		mPreviousPosition = position;
		if (itemSelectListener != null) {
			itemSelectListener.itemSelect(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * For example, with itemHeigh 80, moving from row 3 to row 4 gives 40, moving from row 4 to
	 * row 3 gives -40, and reselecting the same row gives 0.
	 */
	public int getscrollDistance(int position) {
		int scrollDistance = 0;
		if (mPreviousPosition != position) {
			if (mPreviousPosition - position > 0) {
				scrollDistance = -(itemHeigh * 2 / 4);
			}else if(mPreviousPosition - position < 0){
				scrollDistance = itemHeigh * 2 / 4;
			}
		}
		return scrollDistance;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			
		}
		// Returning false lets ListView's own handling of arrow keys move the selection, which in
		// turn fires onItemSelected.
		return false;
	}

	public int getItemHigh() {
		int itemHeight = 0;
		if (null != adapter && adapter.getCount() > 0) {
			// Item 0 must exist; an empty adapter leaves the height 0.
			View listItem = adapter.getView(0, null, this);
			// A spec of 0 is MeasureSpec UNSPECIFIED in both directions, so the row reports its
			// natural height.
			listItem.measure(0, 0);  // 计算子项View 的宽高
			itemHeight = listItem.getMeasuredHeight(); // 获取子项View 的高度
		}
		return itemHeight;
	}
	
	private onSmoothItemSelectListener itemSelectListener;
	
	public void setOnSmoothItemSelectListener(onSmoothItemSelectListener itemSelectListener){
		this.itemSelectListener = itemSelectListener;
	}
	/**
	 * Item选中变化回调接口
	 */
	public interface onSmoothItemSelectListener{
		public void itemSelect(int position);
	}

}
