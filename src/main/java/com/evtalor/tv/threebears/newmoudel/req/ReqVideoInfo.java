/*
 * Request that sends id and album_id to a module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqVideoInfo extends BaseRequestData{

	public String id;
	public String album_id;
	public ReqVideoInfo(String module, String api) {
		super(module, api);
	}

}
