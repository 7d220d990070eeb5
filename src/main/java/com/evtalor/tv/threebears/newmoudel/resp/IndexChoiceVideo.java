package com.evtalor.tv.threebears.newmoudel.resp;

import com.evtalor.tv.threebears.newmoudel.Video;

import java.util.List;

/**
 * A titled row of videos on the recommend page.
 */
public class IndexChoiceVideo {

    public String title;
    /**
     * Row contents in display order; may be null when the key is absent, so test with
     * AppUtils.isEmpty.
     */
    public List<Video> video_list;
}
