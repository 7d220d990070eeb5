/*
 * Serializable anchor profile whose fields, guard_status and order_status included, are all plain
 * strings.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class AnchorInfo implements Serializable {


    public String type;
    public String image;
    public String name;
    public String intro;
    public String guard_status;
    public String order_status;
    public String id;

}
