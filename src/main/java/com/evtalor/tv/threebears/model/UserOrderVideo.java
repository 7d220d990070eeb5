/*
 * Serializable record of one gift the user already supports, with its image, count, name,
 * description, time and type strings.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

/**
 * 用户已经支持的礼物ID接口
 * 
 *
 */
public class UserOrderVideo implements Serializable {
	public String order_image;
	public String order_oid;
	public String order_name;
	public String order_description;
	public String order_intime;
	public String order_type;
}
