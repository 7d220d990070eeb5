package com.evtalor.tv.threebears.newmoudel.resp;

import java.io.Serializable;

/**
 * Loop playlist a video belongs to; video_num and position are numbers sent as strings.
 */
public class LoopVideo implements Serializable {

    public String id;
    public String video_num;
    /**
     * Parse with AppUtils.parseInt, which turns a missing or non-numeric value into 0.
     */
    public String position;
}
