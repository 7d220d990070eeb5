package com.evtalor.tv.threebears.framewrok.dispatch;

import com.evtalor.tv.threebears.framewrok.callback.BaseCallback;
import com.evtalor.tv.threebears.framewrok.request.Request;

/**
 *执行分发器，根据返回执行相关操作
 *
 */
public interface Dispatcher {
	/**
	 * 用于分发结果回调
	 * 
	 * @param obj
	 *            解析后数据
	 * @param request
	 *            本次请求信息
	 * @param callback
	 *            需要执行的回调
	 */
	public <T> void dispatch(Object obj, Request request, BaseCallback<T> callback);
}
