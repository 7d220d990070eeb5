/*
 * Serializable summary of one game video: play address, IDs, anchor and game names, title, timing,
 * counts, lottery status and preview image, all kept as strings.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class GameVideoInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps saved instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/** 视频地址 */
	public String video_m3u8_mp4;
	/** 视频ID */
	public String video_id;
	/** 主播ID */
	public String video_anchor_id;
	/** 主播名称 */
	public String video_anchor_name;
	/** 游戏名称 */
	public String video_game_name;
	/** 视频标题 */
	public String video_title;
	/** 视频发布时间 */
	public String video_publish_time;
	/** 视频时长 */
	public String video_duration;
	/** 视频评论数量 */
	public String video_comment_num;
	/** 视频播放量 */
	public String video_play_num;
	/** 是否中奖。1是已中，2为未中*/
	public String video_lottery_status;
	/** 视频预览图 */
	public String video_image;

}
