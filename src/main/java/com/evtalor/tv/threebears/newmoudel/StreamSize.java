package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

/**
 * One stream of a video: its type (low, normal, high, hd2) and address.
 */
public class StreamSize implements Serializable {

    public String stream_type;
    public String url;
}
