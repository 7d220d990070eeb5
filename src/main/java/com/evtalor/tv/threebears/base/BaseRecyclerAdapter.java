/*
 * Base RecyclerView adapter that keeps a List of items, inflates one layout resource for every row
 * and passes the inflated view to the subclass's createViewHolder. The LayoutInflater and Context
 * come from the parent of the first holder created. Each new holder receives the current item
 * click listener, so setItemClickListener must be called before holders are created for them to
 * get it. reset drops the items, listener, inflater and layout.
 */
package com.evtalor.tv.threebears.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends BaseViewHolder, E> extends RecyclerView.Adapter<VH> {

	protected List<E> items;
	protected LayoutInflater inflater;
	protected Context context;
	private int layoutResId;
	private ItemClickListener itemClickListener;

	public BaseRecyclerAdapter() {
		this(0);
	}

	public BaseRecyclerAdapter(int layoutResId) {
		this.layoutResId = layoutResId;
		init();
	}

	public void setItems(List<E> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * 在list指定位置插入新数据
	 *
	 * @param position
	 *            指定位置
	 * @param itemsNew
	 *            新数据
	 */
	public void insertItems(int position, List<E> itemsNew) {
		// With no list yet, the given list itself becomes the backing list; later inserts add into
		// it, so it must accept additions.
		if (items == null) {
			setItems(itemsNew);
		} else {
			if (itemsNew != null) {
				items.addAll(position, itemsNew);
				notifyItemRangeInserted(position, itemsNew.size());
			}
		}

	}

	public void appendItems(List<E> items) {
		// Inserting at the current size appends: with 3 items and 2 new ones, positions 3 and 4
		// are announced as inserted.
		insertItems(this.items == null ? 0 : this.items.size(), items);
	}

	public List<E> getItems() {
		return items;
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			if (layoutResId == 0) {
				throw new RuntimeException("resource is 0 , please override onCreateViewHolder(ViewGroup parent, int viewType)");
			}
			if (inflater == null) {
				context = parent.getContext();
				inflater = LayoutInflater.from(context);
			}
			VH holder = createViewHolder(inflater.inflate(layoutResId, parent, false), viewType);
			holder.itemClickListener = itemClickListener;
			return holder;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public E getItem(int i) {
		return items == null ? null : items.get(i);
	}


	private void init() {
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void reset() {
		itemClickListener = null;
		if(items != null) {
			items.clear();
		}
		items = null;
		inflater = null;
		layoutResId = 0;
	}

	public abstract VH createViewHolder(View v, int type);

}
