/*
 * Serializable game entry; the counts daily_video_num and video_num are held as strings.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class GameModel implements Serializable {
    public String id;
    public String title;
    public String image;
    public String daily_video_num;
    public String video_num;
}
