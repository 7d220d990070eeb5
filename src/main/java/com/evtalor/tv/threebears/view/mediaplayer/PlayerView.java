/*
 * Describes a video display surface: it exposes its View, takes video and display sizes, aspect
 * ratio and rotation, reports full-screen state, and notifies registered PlayerListener2
 * listeners.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface PlayerView {

    View getView();

    void setVideoSize(int videoWidth, int videoHeight);
    void setDisplaySize(int width, int height);

    void setAspectRatio(int aspectRatio);
    void  setVideoRotation(int degree);
    //全屏
    boolean isFullScreen();

    void addListener(PlayerListener2 listener);
    void removeListener(PlayerListener2 listener);

    interface PlayerListener2{
        void onPlayerChanged(PlayerHolder holder);

        void onVideoSizeChanged(PlayerHolder holder, int width, int height);

        void onPlayerInfo(PlayerHolder holder, int extra, int play, int state);
    }

    /**
     * Pairs the IMediaPlayer being played with the PlayerView that shows it.
     */
    interface PlayerHolder {

        void setMediaPlayer(IMediaPlayer player); //播放器

        PlayerView getPlayerView(); //显示器

    }
}
