/*
 * Serializable order entry tied to a game through game_id; its status and sort values are kept as
 * strings.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;


public class OrderListModel implements Serializable {

    public String id;
    public String game_id;
    public String type;
    public String name;
    public String title;
    public String image;
    public String status;
    public String sort;
}
