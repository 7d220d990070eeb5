/*
 * Serializable user comment. reply_data holds further Comment objects, so a reply can carry its
 * own replies and a thread nests as a tree; the status and like fields are ints.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable{
    public String id;
    public int top_status;
    public String nickname;
    public String image;
    public int report_status;
    public String content;
    public String create_time;
    public int dian_zan_resource;
    public String to_user;
    public List<Comment> reply_data;
}
