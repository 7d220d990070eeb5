/*
 * Serializable record for one game; every field is a string except the list of GameOrderMode
 * entries.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable {
	private static final long serialVersionUID = 1L;
	public String game_id;
	public String game_name;
	public String game_image;
	public String game_type;
	public String game_description;
	public String game_video_num;
	public String game_order_num;
	public List<GameOrderMode> game_order_list;

}
