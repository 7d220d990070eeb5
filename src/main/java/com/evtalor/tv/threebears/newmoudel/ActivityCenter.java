/*
 * Serializable activity-center entry with an id, title, link, type, image and status, all kept as
 * strings.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;


public class ActivityCenter implements Serializable {
    public String id;
    public String title;
    public String link;
    public String type;
    public String image;
    public String status;
}
