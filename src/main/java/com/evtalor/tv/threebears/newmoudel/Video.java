package com.evtalor.tv.threebears.newmoudel;

import com.evtalor.tv.threebears.newmoudel.resp.LoopVideo;

import java.io.Serializable;
import java.util.List;

/**
 * Video as the detail page, lists, banner, search and player use it. Flags are strings ("1" = set).
 */
public class Video implements Serializable {

    /**
     * Gson fills fields by name, so these snake_case names must match the response keys; renaming
     * one leaves it null.
     */
    public String id;
    public String title;
    public String image;
    public String duration;
    public String publish_time;
    public String play_num;
    public String intro;
    public String top_status;
    public String fav_status;
    public String game_id;
    public String game_title;
    public String code;
    public Anchor anchor;
    public LoopVideo loop;
    public List<Video> relate_video_list;
    public List<VideoUrlBranch> source_list;
}
