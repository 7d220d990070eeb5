/*
 * Request that sends cate_id and position_id to a module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class RequestAd extends BaseRequestData{

	public String  cate_id;
	public String  position_id;
	
	public RequestAd(String module, String api) {
		super(module, api);
	}

}
