/*
 * Describes one selectable video quality: a stream type key, a display title derived from it, a
 * size, and a selection flag that lists of formats use to mark the chosen one.
 */
package com.evtalor.tv.threebears.newmoudel;

import android.text.TextUtils;

import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;

import java.io.Serializable;

public class VideoFormat implements Serializable {
	public String title;//清晰度名称
	public String stream_type;//清晰度 标清 流畅 高清 超清
	public int size;//视频大小
	public boolean isSelected;//是否选中状态
	public VideoFormat() {
		super();
	}
	public VideoFormat(String stream_type) {
		super();
		this.stream_type = stream_type;
		// The title is set right away, so an unknown type still gets one: "xyz" and "hd2" both
		// give 超清.
		title = getStreamTitle(stream_type);
	}
	
	// "low"=>流畅 , "normal"=>标清 , "high"=>高清 ,  "hd2"=>超清 
	public static String getStreamTitle(String stream_type){
		// A null or empty type returns early, before the switch, which would throw on a null
		// String.
		if(TextUtils.isEmpty(stream_type)){
			return "超清";
		}
		switch (stream_type) {
		case "low":
			return "流畅";
		case "normal":
			return "标清";
		case "high":
			return "高清";
		case "hd2":
			 
			return "超清";

		default:
			return "超清";
		}
	}

	public static String getDefaultStreamType(){
		// Reads the saved definition preference and falls back to AppConstants.HD2 when none is
		// stored.
		return ServiceManager.getInstance().getService(PreferenceStore.class).getString(AppConstants.DEFINITION,AppConstants.HD2);
	}
	@Override
	public String toString() {
		return "VideoFormat [title=" + title + ", stream_type=" + stream_type + ", size=" + size + ", isSelected="
				+ isSelected + "]";
	}

}
