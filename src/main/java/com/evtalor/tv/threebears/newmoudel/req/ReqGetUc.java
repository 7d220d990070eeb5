/*
 * Request to Base/getUC that sends name, channel, device and system details, user id and network
 * type as strings.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqGetUc extends BaseRequestData {

	public String name;
	public String channel_id;
	public String device_id;
	public String idfa;
	public String sys_version;
	public String user_id;
	public String net_type;
		
		
	public ReqGetUc() {
		super("Base","getUC");
	}

}
