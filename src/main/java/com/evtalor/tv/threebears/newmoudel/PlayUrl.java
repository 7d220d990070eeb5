/*
 * Playback address record: the url variants, stream and parse types, download and refresh values,
 * and a map of header names to values.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.util.Map;

public class PlayUrl {
    public String url;
    public String url_pc;
    public String stream_type;
    public String source;
    public String page_link;
    public String code;
    public String size;
    public String refresh;
    public String is_download;
    public String type;
    public String parse_type;
    public Map<String, String> headers;

    /**
     * Prints only url through size; refresh, is_download, type, parse_type and headers do not
     * appear in the text.
     */
    @Override
    public String toString() {
        return "PlayUrl{" +
                "url='" + url + '\'' +
                ", url_pc='" + url_pc + '\'' +
                ", stream_type='" + stream_type + '\'' +
                ", source='" + source + '\'' +
                ", page_link='" + page_link + '\'' +
                ", code='" + code + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
