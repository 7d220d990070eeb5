/*
 * Supplies TypedCallback's missing onError as a no-op, so a concrete subclass only has to
 * implement onSuccess(T, RequestError).
 */
package com.evtalor.tv.threebears.framewrok.callback;

import com.evtalor.tv.threebears.framewrok.model.RequestError;

public abstract class SimpleCallback<T> extends TypedCallback<T> {
    /**
     * 异步开始时回调
     */
    @Override
    public void onStart() {
    }

    /**
     * 请求回传失败
     * 
     * @param request
     *            本次请求信息
     */
    @Override
    public void onError(RequestError request) {
    }
}
