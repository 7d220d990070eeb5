/*
 * Serializable holder of three text fields for one collected video entry.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

public class CollectVideo implements Serializable {

	public String Video_DayTime;

	public String Video_Time;
	public String Video_Describe;
}
