package com.evtalor.tv.threebears.framewrok.callback;

import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseCallback<T> implements RequestCallback<T> {
	/**
	 * 泛型参数类型，便于自动转型
	 */
	public Type entityType;

	/**
	 * 构造函数，读取子类声明的泛型参数类型
	 */
	public BaseCallback() {
		// ActivityNavigator.getParameterizedType gives the first parameterized superclass; null
		// leaves entityType unset.
		ParameterizedType type = ActivityNavigator.getParameterizedType(getClass());
		// For an anonymous or direct subclass like new BaseCallback<Foo>(){}, the first type
		// argument is Foo; a raw subclass gives no parameterized type.
		if (type != null) {
			Type[] argsTypes = type.getActualTypeArguments();
			// Only the first argument is kept, so entityType stays null when the subclass declares
			// none.
			if (argsTypes != null && argsTypes.length > 0) {
				entityType = argsTypes[0];
			}
		}
	}

	/**
	 * 异步开始时回调
	 */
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

	/**
	 * 请求回传
	 *
	 * @param result
	 *            返回结果
	 * @param request
	 *            本次请求信息
	 */
	@Override
	public void onSuccess(T result, RequestError request) {
	}

	/**
	 * 异步结束时回调
	 */
	public void onFinish() {
	}

	/**
	 * 用于在回调时处理数据
	 *
	 * @param result
	 *            返回结果
	 * @param request
	 *            本次请求信息
	 */
	public void onPostSuccess(T result, RequestError request) {
	}
}
