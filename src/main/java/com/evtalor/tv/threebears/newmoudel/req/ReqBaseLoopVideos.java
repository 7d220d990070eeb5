/*
 * Request that sends id, page and pagesize fields; the caller chooses the module and api.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqBaseLoopVideos extends BaseRequestData {

	public String id;
	public String page;
	public String pagesize;
	
	public ReqBaseLoopVideos(String module, String api) {
		super(module, api);
	}


}
