/*
 * Serializable record that pairs an activity's ID, jump data, text and images with a game name and
 * type; every field is a public string.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class GameInfomation implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 活动ID */
	public String activity_id;

	/** 活动类型 */
	public String activity_jump_type;
	/** 跳转链接 */
	public String activity_jump_link;
	/** 活动标题 */
	public String activity_title;
	/** 活动介绍 */
	public String activity_detail;
	/** 分享图片 */
	public String activity_image;
	/** 封面图片 */
	public String activity_cover_image;

	public String game_name;

	public String game_type;

}
