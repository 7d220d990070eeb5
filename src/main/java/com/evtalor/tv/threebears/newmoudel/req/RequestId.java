/*
 * Request with a single id field, sent to a module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class RequestId extends BaseRequestData{

	public String  id;
	
	public RequestId(String module, String api) {
		super(module, api);
	}

}
