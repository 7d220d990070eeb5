/*
 * Serializable video record. Counts, anchor, game and lottery fields are strings, and its stream
 * sizes sit in a nested VideoStreamsizes.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class OrderVideo implements Serializable {

    public String id;
    public String code;
    public String title;
    public String image;
    public String duration;
    public String publish_time;
    public String play_num;
    public String comment_num;
    public String anchor_id;
    public String anchor_name;
    public String game_title;
    public String lottery_status;
    public VideoStreamsizes stream_size;

    /**
     * Lists every field in declaration order. A null string field prints as 'null' inside the
     * quotes, while stream_size is printed unquoted, e.g. OrderVideo{id='7', code='null', ...,
     * stream_size=null}.
     */
    @Override
    public String toString() {
        return "OrderVideo{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", duration='" + duration + '\'' +
                ", publish_time='" + publish_time + '\'' +
                ", play_num='" + play_num + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", anchor_id='" + anchor_id + '\'' +
                ", anchor_name='" + anchor_name + '\'' +
                ", game_title='" + game_title + '\'' +
                ", lottery_status='" + lottery_status + '\'' +
                ", stream_size=" + stream_size +
                '}';
    }
}
