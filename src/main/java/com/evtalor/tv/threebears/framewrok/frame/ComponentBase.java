/*
 * Base for framework components fetched through ServiceManager. attach sets the application
 * context from Framework.appContext before the onAttached hook runs, and detach runs onDetached
 * before clearing the context, so both hooks can use it.
 */
package com.evtalor.tv.threebears.framewrok.frame;

import android.content.Context;

import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;

public class ComponentBase {
    protected Context context;

    public void attach() { context = Framework.appContext; onAttached(); }

    public void detach() { onDetached(); context = null; }

    protected <T extends ComponentBase> T getComponent(Class<T> componentClass) {
        return ServiceManager.getInstance().getService(componentClass);
    }

    protected void onAttached() {}

    protected void onDetached() {}
}
