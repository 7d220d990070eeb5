/*
 * Serializable description of one video source: its ids, links, stream sizes and a list of
 * VideoFormat entries, with helpers to read and set the selected format.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;
import java.util.List;

public class VideoUrlBranch implements Serializable {
	public String source_id ;
	public String title ;
	public String vi_id;
	public String page_link ;
	public String video_id;
	public String code;
	
	public boolean isSelected;

	public VideoStreamsizes stream_size;
	
	public List<VideoFormat> mVideoFormats; //视频格式
	
	
	/**
	 * Returns the first format flagged as selected, or null if none is; mVideoFormats must not be
	 * null.
	 */
	public VideoFormat getSelectedVideoFormat(){
		for(VideoFormat format : mVideoFormats){
			if(format.isSelected){
				return format;
			}
		}
		return null;
	}
	
	public void setSelectVideoFormat(String stream_type){
		boolean found = false;
		for(VideoFormat format : mVideoFormats){
			// Each stored stream_type must be non-null, or this comparison throws.
			if(format.stream_type.equals(stream_type)){
				format.isSelected = true;
				found = true;
			}else{
				format.isSelected = false;
			}
		}
		// An unmatched type is added as a new selected entry, e.g. selecting "hd2" in a list of
		// low and normal adds a third format titled 超清.
		if(!found){
			VideoFormat format = new VideoFormat(stream_type);
			format.isSelected = true;
			mVideoFormats.add(format);
		}
	}
	

}
