/*
 * Request that sends keyword, prefix and limit fields to whatever module and api the caller passes
 * in.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqAnchosearch extends BaseRequestData{
	
	public String keyword;
	public String prefix;
	public String limit;
	
	public ReqAnchosearch(String module, String api) {
		super(module, api);
	}

}
