/*
 * Captures, once at construction, the first type argument a subclass declares, and offers empty
 * onStart and onFinish hooks, while onSuccess and onError stay abstract.
 */
package com.evtalor.tv.threebears.framewrok.callback;

import com.evtalor.tv.threebears.framewrok.util.ActivityNavigator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedCallback<T> implements RequestCallback<T> {
    /**
     * 泛型参数类型，便于自动转型
     */
    public Type entityType;

    /**
     * 构造函数，读取子类声明的泛型参数类型
     */
    public TypedCallback() {
        ParameterizedType type = ActivityNavigator.getParameterizedType(getClass());
        // A null result leaves entityType null.
        if (type != null) {
            Type[] argsTypes = type.getActualTypeArguments();
            if (argsTypes != null && argsTypes.length > 0) {
                // Only the first argument is kept, and no arguments also leaves entityType null.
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
     * 异步结束时回调
     */
    public void onFinish() {
    }
}
