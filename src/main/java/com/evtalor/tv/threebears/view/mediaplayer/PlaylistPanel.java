package com.evtalor.tv.threebears.view.mediaplayer;

import com.evtalor.tv.threebears.newmoudel.Video;

import java.util.List;

public interface PlaylistPanel {

    int getIndexInPage();

    void setSelection(int page, PlaylistListener listener);
    String[] getTitles();
    int getSelectedIndex();

    /**
     * Gives an empty onStateChanged, so listeners need only onDataLoaded.
     */
    abstract class PlaylistListenerAdapter implements PlaylistListener {
        @Override
        public void onStateChanged(boolean loading) {
        }
    }

    interface PlaylistListener {
        /**
         * page is the 0-based page the data was asked for; data is null when it could not be
         * loaded.
         */
        void onDataLoaded(List<Video> data, int page);

        void onStateChanged(boolean loading);
    }
}
