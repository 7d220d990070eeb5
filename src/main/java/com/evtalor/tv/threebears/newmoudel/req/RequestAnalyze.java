/*
 * Request that sends channel, system version and app version strings to a module and api the
 * caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class RequestAnalyze extends BaseRequestData{

	public String channel;
	public String  sys_version;
	public String  app_version;
	
	
	public RequestAnalyze(String module, String api) {
		super(module, api);
	}

}
