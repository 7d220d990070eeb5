/*
 * Serializable set of four stream strings, one per quality level: low, normal, high and hd2.
 */
package com.evtalor.tv.threebears.model;

import java.io.Serializable;

/**
 * 视频清晰度 分流的参数的分装
 * 
 *
 */
public class VideoStreamsizes implements Serializable {
	public String low;
	public String high;
	public String hd2;
	public String normal;
}
