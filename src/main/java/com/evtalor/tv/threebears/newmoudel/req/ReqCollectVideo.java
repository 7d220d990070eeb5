/*
 * Request whose collect list is serialized as an array of id and status pairs, one per item, for a
 * module and api the caller chooses.
 */
package com.evtalor.tv.threebears.newmoudel.req;

import java.util.List;

public class ReqCollectVideo extends BaseRequestData{
	
	/**
	 * This is an inner class, so each item needs an enclosing instance, e.g. request.new
	 * CollectItem(id, "1").
	 */
	public class CollectItem{
		public String id;//feed id
		public String status;//1添加2取消
		public CollectItem(String id, String status) {
			super();
			this.id = id;
			this.status = status;
		}	
	}
	public List<CollectItem> collect;

	public ReqCollectVideo(String module, String api) {
		super(module, api);
	}

	
}
