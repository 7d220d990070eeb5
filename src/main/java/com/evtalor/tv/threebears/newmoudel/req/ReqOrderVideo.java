/*
 * Request to Game/orderVideo that sends id, paging and type strings.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqOrderVideo  extends BaseRequestData {
	public ReqOrderVideo() {
		super("Game", "orderVideo");
	}
	public String id;//id
	public String page;//页码
	public String pagesize;//每页数据量
	public String type;//1根据专辑查询/2根据视频查询
}
