/*
 * Request to User/login that sends the username and password fields.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqLogin extends BaseRequestData {

	public String username;
	public String password;

	public ReqLogin() {
		super("User", "login");
	}

}
