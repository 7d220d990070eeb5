/*
 * Request to TV/searchVideo that sends keyword, page and pagesize.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqSearchVideo extends BaseRequestData {
	public ReqSearchVideo() {
		super("TV", "searchVideo");
	}

	public String keyword;
	public String page;
	public String pagesize;
}
