/*
 * ORMLite-mapped row for a saved user account in table_tv_userRecoder, holding credentials, login
 * type, third-party ID and default and logout flags.
 */
package com.evtalor.tv.threebears.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_tv_userRecoder")
/**
 * 用户信息
 * 
 *
 */
public class UserRecoder {
	/**
	 * ORMLite assigns this key on insert, so leave it unset for new rows.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	/** 用户账号 */
	@DatabaseField(columnName = "userName")
	public String userName;
	/** 用户密码 */
	@DatabaseField(columnName = "passWord")
	public String passWord;
	/** 登录类型 */
	@DatabaseField(columnName = "loginType")
	public int loginType;
	/** 三方登录ID */
	@DatabaseField(columnName = "thirdLoginId")
	public String thirdLoginId;
	/** 是否默认登录 */
	@DatabaseField(columnName = "defaultUser")
	public boolean defaultUser;
	/** 是否退出 */
	@DatabaseField(columnName = "logout")
	public boolean logout;
	@DatabaseField(columnName = "content")
	public String content;
}
