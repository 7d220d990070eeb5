package com.evtalor.tv.threebears.model;

import java.io.Serializable;

/**
 * 视频抽奖基本的相关信息
 * 
 *
 */
public class LotterInfo implements Serializable {
	public String prize; // 奖品 为空则不显示抽奖选项
	public String is_join; // 2为未抽1为抽
	public String winners; // 中奖数量
	public String start_time; // 开始时间：预约开始 || 抽奖结束，返回值为毫秒数，参考预约逻辑 如果为空，就不显示倒计时
	/**
	 * Uses 1 and 0, unlike is_join, which uses 1 and 2.
	 */
	public String tatus; // 1为预约中0为抽奖结束

}
