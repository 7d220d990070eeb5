package com.evtalor.tv.threebears.framewrok.callback;

import com.evtalor.tv.threebears.framewrok.request.RequestInfo;

/**
 * Per-request result contract; implementations receive the same RequestInfo passed in, whether the
 * call succeeds or fails.
 */
interface Callback2<T> {
	/**
	 * 请求回传
	 * 
	 * @param result
	 *            返回结果
	 * @param request
	 *            本次请求信息
	 */
	void onSuccess(T result, RequestInfo request);

	/**
	 * 请求回传失败
	 * 
	 * @param request
	 *            本次请求信息
	 */
	void onError(RequestInfo request);
}
