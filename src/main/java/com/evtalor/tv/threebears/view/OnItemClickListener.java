/*
 * Callback receiving the clicked view and its position in the list.
 */
package com.evtalor.tv.threebears.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view , int position);
}
