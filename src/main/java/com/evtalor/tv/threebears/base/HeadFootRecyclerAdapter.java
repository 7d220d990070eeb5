/*
 * Extends BaseRecyclerAdapter so header views come before the data rows and footer views come
 * after them in one RecyclerView. Adapter positions run headers, then data, then footers, and
 * methods convert between them by subtracting the counts before each group. getItemViewType packs
 * the row kind and its position into the view type, which lets onCreateViewHolder find the exact
 * header or footer view to wrap. On grid and staggered grid layouts, headers and footers span the
 * full width.
 */
package com.evtalor.tv.threebears.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.evtalor.tv.threebears.framewrok.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class HeadFootRecyclerAdapter<VH extends BaseViewHolder, E> extends BaseRecyclerAdapter {
	private final String tag = "HeadFootRecyclerAdapter";

	/**
	 * The top two bits of a view type hold the kind of item (header, data or footer),
	 * the lower bits hold the position.
	 */
	public static class ItemTypes {

		public static int getType(int type) {
			return type & 0xC0000000;
		}

		/**
		 * For example, a footer at position 5 packs to 0x40000005: getType gives 0x40000000 and
		 * getPosition gives 5. Positions must stay below 2^30 to fit.
		 */
		public static int pack(int position, int type) {
			return (position & 0x3FFFFFFF) | (type & 0xC0000000);
		}

		public static int getPosition(int type) {
			return type & 0x3FFFFFFF;
		}
	}

	private ArrayList<View> headers;
	private ArrayList<View> footers;

	public HeadFootRecyclerAdapter() {
		super();
	}

	public HeadFootRecyclerAdapter(int layoutResId) {
		super(layoutResId);
	}

	public void addHeader(View v) {
		if(headers == null) {
			headers = new ArrayList<>();
		}
		// New headers go to the front, so the header added last is shown first, at position 0.
		headers.add(0,v);
		notifyItemInserted(0);
	}

	public void addFooter(View v) {
		if(footers == null) {
			footers = new ArrayList<>();
		}
		footers.add(v);
		notifyItemInserted(getItemCount() - 1);
	}

	public boolean removeFooter(View v) {
		if (footers == null) {
			return false;
		}
		for (int i = 0; i < footers.size(); i++) {
			View view = footers.get(i);
			if(view == v) {
				footers.remove(i);
				Logger.debug(tag,"removeFooter: getHeadersCount()=" + getHeadersCount() + " getDataCount=" + getDataCount() + " index=" + (getHeadersCount() + getDataCount() + i));
				// The footer's adapter position is headers + data + its index: with 2 headers, 10
				// data rows and index 1, it is 13.
				notifyItemRemoved((getHeadersCount() + getDataCount() + i));
				return true;
			}
		}
		return false;
	}

	/**
	 * 在list指定位置插入新数据
	 *
	 * @param position
	 *            指定位置
	 * @param itemsNew
	 *            新数据
	 */
	public void insertItems(int position, List itemsNew) {
		if (items == null) {
			setItems(itemsNew);
		} else {
			if (itemsNew != null) {
				items.addAll(position, itemsNew);
				// position is a data index, so the notification is shifted by the header count:
				// with 1 header, 3 rows inserted at 4 are announced at adapter positions 5 to 7.
				notifyItemRangeInserted(position + getHeadersCount(), itemsNew.size());
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		int headers = this.getHeadersCount();
		// Headers use type bits 0, footers 0x40000000 and data rows 0x80000000; because the
		// position is packed in too, every position has its own view type.
		if(position < headers) return ItemTypes.pack(position, 0);
		if((position - headers) >= getDataCount()) return ItemTypes.pack(position, 1073741824);
		return ItemTypes.pack(position, Integer.MIN_VALUE);
	}
	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int type = ItemTypes.getType(viewType);
		int position = ItemTypes.getPosition(viewType);
		if(type == 0) {
			View v = headers.get(position);
			return new BaseViewHolder(v);
		} else if(type == 1073741824) {
			// With 2 headers and 10 data rows, position 12 maps to footer 0.
			View v = footers.get(position - getDataCount() - getHeadersCount());
			return new BaseViewHolder(v);
		}
		// Data rows pass only the type bits, so createViewHolder sees 0x80000000 rather than the
		// position.
		return super.onCreateViewHolder(parent, type);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BaseViewHolder) holder,position);
	}
	public void bindHolder(BaseViewHolder holder, int position) {
		final int headers = getHeadersCount();
		if(position < headers) {
			return;
		}
		if((position - headers) >= getDataCount()) {
			return;
		}
		// bindItem receives the adapter position and the packed view type; getItem subtracts the
		// headers to reach the data item.
		bindItem((VH)holder, position, holder.getItemViewType());
	}

	@Override
	public int getItemCount() {
		return getFootersCount() + getHeadersCount() + super.getItemCount();
	}

	public abstract void bindItem(VH holder, int position, int type);

	public int getDataCount() {
		return super.getItemCount();
	}

	@Override
	public E getItem(int i) {
		return (E) super.getItem(i - getHeadersCount());
	}

	public int getHeadersCount() {
		return headers == null ? 0 : headers.size();
	}

	public int getFootersCount() {
		return footers == null ? 0 : footers.size();
	}
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		if(lm instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager =  (GridLayoutManager) lm;
			// This replaces any span lookup already set on the grid, so headers and footers take
			// all getSpanCount() columns and data rows take one.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					int headers = getHeadersCount();
					if(position < headers) {
						return gridLayoutManager.getSpanCount();
					}
					if((position - headers) >= getDataCount()) {
						return gridLayoutManager.getSpanCount();
					}
					return 1;
				}

			});
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		applyFullSpan((BaseViewHolder) holder);
	}

	public void applyFullSpan(BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// Staggered grids have no span lookup, so full span is set on each header's or footer's
		// layout params when it is attached.
		if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams)
		{
			int headers = getHeadersCount();
			int dataCount = getDataCount();
			int position = holder.getLayoutPosition();
			if(position < headers) {
				StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
				p.setFullSpan(true);
			} else if((position - headers) >= dataCount) {
				StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
				p.setFullSpan(true);
			}
		}
	}
}
