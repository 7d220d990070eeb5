/*
 * Serializable vote record from the server: ids, flags, counts and times are all strings, and the
 * vote options sit in option_list.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;
import java.util.List;

public class VoteDetail implements Serializable {

	public String id;
	public String title;// 投票标题
	public String anchor_id;// 主播id
	public String has_vote;// 当前用户是否已投票
	public String vote_aid;// 得票者

	public String is_open;// 开放模式

	public String vote_open;// 发起投票时是否开放

	/**
	 * This is a string code, so compare it as text, "1" or "2", not as a number.
	 */
	public String vote_flag;// 1单选投票2多选投票

	public String vote_count;// 投票数量
	public String start_time;// 开始时间
	public String end_time;// 结束时间
	public String user_vote_status;// 用户是否评价0:没有评价1:已评价
	public String create_time;

	public List<VoteItem> option_list;
}
