/*
 * Serializable holder for a user's profile. Every field is a public String, counters such as exp
 * and level included, and the no-argument constructor leaves all of them null.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class User implements Serializable{
	private static final long serialVersionUID = 1L;
	public User() {
	}
	public String guide_status;
	public String user_id;
	public String username;
	public String phone;
	public String nickname;
	public String user_avatar;
	public String exp;
	public String currency;
	public String level;
	public String sign_status;
	public String modified_nickname;
	public String modify_nickname_num;
	
}
