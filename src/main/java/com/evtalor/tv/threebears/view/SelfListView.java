/*
 * Lets a listener see keys pressed on the list. dispatchKeyEvent reports the key code of each
 * key-down to the callback, then passes the event on unchanged. The list therefore still moves its
 * selection, and the callback cannot consume the key.
 */
package com.evtalor.tv.threebears.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * ListView that reports every key pressed on it to a callback before handling it.
 */
public class SelfListView extends ListView {
    private OnKeyCallBack keyCallBack;

    public SelfListView(Context context) {
        super(context);
    }

    public SelfListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setkeyCallBack(OnKeyCallBack keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is reported, so a press gives one callback, and a held key repeats
        // ACTION_DOWN and gives one callback per repeat.
        if (keyCallBack != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            keyCallBack.onKey(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnKeyCallBack {
        void onKey(int keyCode);
    }
}
