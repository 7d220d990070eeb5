/*
 * Serializable list entry with id, type, image, creation time, title and intro, all as strings.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class OrderList implements Serializable{
    public String id;
    public String type;
    public String image;
    public String create_time;
    public String title;
    public String intro;

}
