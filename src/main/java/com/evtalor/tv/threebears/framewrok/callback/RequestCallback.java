package com.evtalor.tv.threebears.framewrok.callback;

import com.evtalor.tv.threebears.framewrok.model.RequestError;

/**
 * Per-request result contract; implementations receive the same RequestError passed in, whether the
 * call succeeds or fails.
 */
interface RequestCallback<T> {
	/**
	 * 请求回传
	 * 
	 * @param result
	 *            返回结果
	 * @param request
	 *            本次请求信息
	 */
	void onSuccess(T result, RequestError request);

	/**
	 * 请求回传失败
	 * 
	 * @param request
	 *            本次请求信息
	 */
	void onError(RequestError request);
}
