/*
 * Request that sends id, page, pagesize and type fields to a module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqOrderList extends BaseRequestData{

	public String id;
	public String page;
	public String pagesize;
	public String type;
	
	public ReqOrderList(String module, String api) {
		super(module, api);
	}

}
