/*
 * Serializable recommended-video record with the same fields as OrderVideo, including the nested
 * VideoStreamsizes, but with no toString of its own.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class RecomVideoInfo implements Serializable{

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
}
