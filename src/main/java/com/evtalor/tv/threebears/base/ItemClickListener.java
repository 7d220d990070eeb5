/*
 * Callback that BaseRecyclerAdapter assigns to each holder it inflates.
 */
package com.evtalor.tv.threebears.base;

import android.view.View;

public abstract interface ItemClickListener {
	void onItemClick(View v, int adapterPosition);
}
