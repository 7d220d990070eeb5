/*
 * Serializable holder of one string per stream type: low, normal, high and hd2.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class VideoStreamsizes implements Serializable{
	public String low;
	public String normal;
	public String high;
	public String hd2;
	
	

}
