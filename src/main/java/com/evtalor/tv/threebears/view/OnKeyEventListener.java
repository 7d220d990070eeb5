/*
 * Key callback carrying the view, key code, event and the item's position.
 */
package com.evtalor.tv.threebears.view;

import android.view.KeyEvent;
import android.view.View;

public interface OnKeyEventListener {


    boolean onKeyEvent(View view, final int keyCode, final KeyEvent event, int position);

}
