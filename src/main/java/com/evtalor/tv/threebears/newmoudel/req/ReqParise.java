/*
 * Request that sends an id and a like status to a module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqParise  extends BaseRequestData{	

	public String id;//id
	public String  status;//状态（true-赞；false-取消赞）
	
	public ReqParise(String module, String api) {
		super(module, api);
	}
}
