/*
 * Serializable user profile whose fields are all strings, numeric ones such as level, currency,
 * exp and upgrade_exp included, so they must be parsed before any arithmetic.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class User implements Serializable{

    public String user_id;
    public String uid;
    public String username;
    public String phone;
    public String nickname;
    public String image;
    public String level;
    public String qq;
    public String sex;
    public String birthday;
    public String sign_status;
    public String guide_status;
    public String address;
    public String guard_anchor;
    public String recommend_code;
    public String paw;
    public String modified_nickname;
    public String intro;
    public String currency;
    public String exp;
    public String upgrade_exp;


}
