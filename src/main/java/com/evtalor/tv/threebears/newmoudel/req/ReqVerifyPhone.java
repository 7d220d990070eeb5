/*
 * Request to User/verifyPhoneUse that sends the phone field.
 */
package com.evtalor.tv.threebears.newmoudel.req;

public class ReqVerifyPhone extends BaseRequestData {
	public String phone;

	public ReqVerifyPhone() {
		super("User", "verifyPhoneUse");
	}
}
