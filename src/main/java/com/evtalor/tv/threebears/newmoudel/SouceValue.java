/*
 * Serializable source record linking several ids and a page link, with its stream sizes in a
 * nested StreamSizes.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class SouceValue implements Serializable {

    public String code;
    public String source_id;
    public String vi_id;
    public String video_id;
    public String page_link;
    public String title;
    public StreamSizes stream_size;
}
