/*
 * Serializable description of an app release: ID, version, type, creation time, APK name and
 * address, and upgrade notes.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class Version implements Serializable {
	public String id;
	public String version;
	public String type;
	public String create_time;
	public String apk_name;
	public String apk_url;
	public String upgrade_point;

}
