/*
 * Request to User/register that sends username, verify_code and password.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqRegister extends BaseRequestData {
	public String username;
	public String verify_code;
	public String password;

	public ReqRegister() {
		super("User", "register");
	}
}
