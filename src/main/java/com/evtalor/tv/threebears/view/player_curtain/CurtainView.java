/*
 * Calls the video-info page makes on its player: play a Video, pause with or without a QR code,
 * follow the page's resume and destroy, switch full screen, and check or hide the menu.
 */
package com.evtalor.tv.threebears.view.player_curtain;

import com.evtalor.tv.threebears.newmoudel.Video;

/**
 * The player the video-info page drives.
 */
public interface CurtainView {
    void play(Video video);

    void pause(boolean showQrCode);

    void onResume();

    void onDestroy();

    boolean isFullScreen();

    void enterFullScreen();

    void exitFullScreen();

    boolean isMenuShowing();

    void hideMenu(boolean requestPauseFocus);
}
