package com.evtalor.tv.threebears.model;

import java.io.Serializable;

/**
 * 视频播放实体类
 * 
 *
 */
public class VideoInfos implements Serializable {
	private static final long serialVersionUID = 1L;
	public String video_m3u8_mp4; // 视频地址
	public String video_id;
	public String video_game_name; // 视频游戏的名称
	public String video_title; // 视频标题
	public String video_anchor_name;
	public String video_publish_time;
	/**
	 * Flag codes differ here: this one is 0/1, while video_up_down and video_collect_status use 1
	 * and 2.
	 */
	public String video_zan_status; // 用户点赞 状态 否返回0 已点赞返回1
	public String video_description; // 视频的描述
	public String video_comment_num; // 视频评论的数量
	public String video_play_num; // 视频的播放量
	public String video_lottery_status;
	public String video_up_down; // 用户是否已经顶表扬 ，1已赞，2未赞 (默认显示为赞)
	public String video_collect_num; // 视频的收藏量 数字
	public String video_duration; // 视频的时间长度（8110）
	public String video_collect_status; // 该用户是否已经收藏
										// 1已收藏，2已收藏（默认显示为收藏）
	public String video_down_num; // 视频的下载量
	public String video_image; // 视频的图片
	/**
	 * The nested types must stay Serializable, or serializing this object fails.
	 */
	public AnchoInfo video_anchor_info; // 主播的一些信息
	public LotterInfo video_lottery_info; // 抽奖一些基本的信息
	public VideoStreamsizes video_streamsizes;

}
