/*
 * Base for AdapterView adapters over a List: it returns count 0 and null items while the list is
 * null or a position is past its end, and subclasses supply getView.
 */
package com.evtalor.tv.threebears.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	private List<T> items;

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items == null || position >= items.size() ? null 
				: items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}
}
