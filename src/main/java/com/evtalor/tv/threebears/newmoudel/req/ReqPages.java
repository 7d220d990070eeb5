/*
 * General paging request that sends page and pagesize to any module and api.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqPages extends BaseRequestData{

	public String page;
	public String pagesize;
		
	public ReqPages(String module, String api) {
		super(module, api);
	}

}
