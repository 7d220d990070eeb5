/*
 * Callback reporting a chosen Video together with a player-switch flag.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import com.evtalor.tv.threebears.newmoudel.Video;

/**
 * 视频选择回调
 */
public interface VideoSelectListener {

    void onVideoSelected(Video playlistItem, boolean useSmoothChangePlayer);

}
