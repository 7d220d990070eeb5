/*
 * Serializable record for one gift option, with its ID, image, name, supported count, meaning and
 * kind, plus time and status strings.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class GameOrderMode implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 礼物ID */
	public String order_gid;
	/** 礼物图片 */
	public String order_image;
	/** 礼物名称 */
	public String order_name;
	/** 礼物支持个数 */
	public String order_oid;
	/** 象征意义 */
	public String order_description;
	/** 礼物种类 */
	public String order_type;

	public String order_intime;

	public String order_status;

}
