/*
 * Request to TV/upgradeVersion that adds no fields beyond those it inherits.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqVersion extends BaseRequestData {

	
	public ReqVersion() {
		super("TV", "upgradeVersion");
	}
}
