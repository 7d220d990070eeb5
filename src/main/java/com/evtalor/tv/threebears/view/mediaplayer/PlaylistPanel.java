package com.evtalor.tv.threebears.view.mediaplayer;

import com.evtalor.tv.threebears.newmoudel.Video;

import java.util.List;

public interface PlaylistPanel {

    int getCount();

    void setSelection(int playIndex, PlaylistListener listener);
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
         * size is passed apart from data and may be the full count rather than data.size().
         */
        void onDataLoaded(List<Video> data, int size);

        void onStateChanged(boolean loading);
    }
}
