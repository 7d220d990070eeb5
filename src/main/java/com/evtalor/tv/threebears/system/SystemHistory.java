/*
 * Keeps the watched-video list in memory and mirrors it as one JSON string under the "history" key
 * of the "history.dat" SharedPreferences file. init loads that string into mHistoryVideoList, and
 * each delete edits the list and then rewrites the whole stored string.
 */
package com.evtalor.tv.threebears.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtalor.framework.frame.SystemBase;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存用户浏览过的视频列表。
 */
public class SystemHistory extends SystemBase {

	public List<Video> mHistoryVideoList;

	@Override
	protected void init() {
		super.init();
		mHistoryVideoList = new ArrayList<Video>();
		initHistoryVideos();
	}

	@Override
	protected void destroy() {
		super.destroy();
	}

	public void updateVideoPlayHistory(Video video) {
	}

	/**
	 * 删除指定的播放记录（Video)
	 * @param video
	 */
	public void deleteHistory(Video video){
		// List.remove drops only the first element equal to video by Video.equals; if nothing
		// matches, the list is unchanged but is still written back.
		mHistoryVideoList.remove(video);
		editSP();
	}

	/**
	 * 删除所有播放记录
	 */
	public void deleteAllHistory(){
		mHistoryVideoList.clear();
		editSP();
	}

	/**
	 * 编辑sharedPreference
	 */
	private void editSP(){
		SharedPreferences sp = mContext.getSharedPreferences("history.dat", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		Gson gson = new Gson();
		String mList = gson.toJson(mHistoryVideoList, new TypeToken<List<Video>>(){}.getType());
		edit.putString("history", mList);
		edit.commit();
	}

	/**
	 * 初始化播放记录
	 */
	@SuppressWarnings("unchecked")
	private void initHistoryVideos(){
		SharedPreferences sp = mContext.getSharedPreferences("history.dat", Context.MODE_PRIVATE);
		String history = sp.getString("history","");
		// An empty stored string means nothing has been saved yet, so the empty ArrayList created
		// in init is kept.
		if (!history.equals("")){
			Gson gson = new Gson();
			mHistoryVideoList = gson.fromJson(history, new TypeToken<List<Video>>(){}.getType());
		}
	}
}
