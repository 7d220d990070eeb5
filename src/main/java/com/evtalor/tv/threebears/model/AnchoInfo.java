package com.evtalor.tv.threebears.model;

import java.io.Serializable;

/**
 * 主播信息
 * 
 *
 */
public class AnchoInfo implements Serializable {
	/**
	 * Without a declared serialVersionUID, changing any field breaks loading copies serialized
	 * earlier.
	 */
	public String anchor_avatar; // 主播头像
	public String anchor_id; // 主播ID
	public String anchor_intime; // 预计播出时间",
	public String anchor_is_show;
	public String anchor_name; // 主播名字","
	public String anchor_order_count; // 预约主播榜单上的个数 （0为未上榜）
	public String anchor_order_status; // 单个存放预约播放结束 至 预计播出 其间
										// 预约的整个流程： 1为可以预约 2为不可以预约
	public String anchor_type; // 视频类型

}
