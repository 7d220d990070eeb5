package com.evtalor.tv.threebears.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	// set by BaseRecyclerAdapter after the holder is made
	public ItemClickListener itemClickListener;

	public BaseViewHolder(View itemView) {
		super(itemView);
		// Read before setOnClickListener, which makes the view focusable; the value is restored
		// below.
		boolean focusable = itemView.isFocusable();
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// While the item is being removed or is not laid out, the position is
					// RecyclerView.NO_POSITION (-1).
					itemClickListener.onItemClick(v, getAdapterPosition());
				}
			}
		});
		// a click listener alone makes a view focusable; the row keeps the focus its layout gives it
		itemView.setFocusable(focusable);
	}
}
