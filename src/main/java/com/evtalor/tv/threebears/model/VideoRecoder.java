/*
 * ORMLite-mapped row in table_tv_videoRecoder with a video ID, a saved time and text.
 */
package com.evtalor.tv.threebears.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_tv_videoRecoder")
public class VideoRecoder {
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(columnName = "videoId")
	public String videoId;
	/**
	 * The column is named playTime, not saveTime, so raw queries must use playTime.
	 */
	@DatabaseField(columnName = "playTime")
	public String saveTime;
	/**
	 * The column name is spelled conent, and queries must use that exact spelling.
	 */
	@DatabaseField(columnName = "conent")
	public String content;
}
