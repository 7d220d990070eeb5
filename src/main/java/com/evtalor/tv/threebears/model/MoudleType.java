package com.evtalor.tv.threebears.model;

/**
 * Values mix case, such as Base and home; a change of case makes a different string.
 */
public class MoudleType {
	/**
	 * 主页 标识
	 */
	public static final String H0ME = "home";
	/**
	 * 基础服务 标识
	 */
	public static final String BASE = "Base";
	/**
	 * 用户相关 标识
	 */
	public static final String USER = "User";
	/**
	 * 游戏相关 标识
	 */
	public static final String GMAE = "Game";
	/**
	 * TV相关 标识
	 */
	public static final String TV = "TV";
	/**
	 * 个人标识
	 */
	public static final String MINE = "Mine";

	/**
	 * 发现主页 标识
	 */
	public static final String FIND = "find";
}
