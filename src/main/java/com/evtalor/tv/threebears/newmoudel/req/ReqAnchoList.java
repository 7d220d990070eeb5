/*
 * Request to Mine/anchorList that sends page and pagesize as strings.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqAnchoList extends BaseRequestData{

	
	public String page;
	public String pagesize;
	
	public ReqAnchoList() {
		super("Mine","anchorList");
	}

}
