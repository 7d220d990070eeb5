/*
 * ORMLite row in table_tv_videoRecoder that stores content and a saved time for a video id, with a
 * database-generated id.
 */
package com.evtalor.tv.threebears.newmoudel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="table_tv_videoRecoder")
public class VideoRecoder{
	@DatabaseField(generatedId=true)
    public int id;
	
	@DatabaseField(columnName="conent")
	public String content;
	
	@DatabaseField(columnName="videoId")
	public String videoId;

	/**
	 * The Java field saveTime maps to the playTime column.
	 */
	@DatabaseField(columnName="playTime")
	public String saveTime;
	
	
}
