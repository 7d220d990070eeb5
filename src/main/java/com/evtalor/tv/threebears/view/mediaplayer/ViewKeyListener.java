package com.evtalor.tv.threebears.view.mediaplayer;

import android.view.View;

/**
 * 通用键盘监听器
 */
public interface ViewKeyListener extends View.OnKeyListener{
}
