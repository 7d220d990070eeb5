/*
 * Request that sends game_id, type, page, pagesize, id and sort, all as strings, to a module and
 * api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqGameOrderVideo extends BaseRequestData{

		public String game_id;
		public String type;
		public String page;
		public String pagesize;
		public String id;
		public String sort;
		
		
	public ReqGameOrderVideo(String module, String api) {
		super(module, api);
	}

}
