/*
 * Request to TV/anchorSearch that sends a keyword plus page and pagesize strings.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqAnchorSearch extends BaseRequestData {
	public ReqAnchorSearch() {
		super("TV", "anchorSearch");
	}

	public String keyword;
	public String page;
	public String pagesize;
	
}
