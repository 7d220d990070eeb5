/*
 * A single process-wide registry that builds each component through its no-argument constructor on
 * first request, caches it by class and attaches it once. Everything happens under the instance
 * lock, so concurrent callers get the same object.
 */
package com.evtalor.tv.threebears.framewrok.service;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of ComponentBase singletons: each is created by reflection on first use and attached.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();
    private final Map<Class<?>, ComponentBase> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends ComponentBase> T getService(Class<T> serviceClass) {
        T service = (T) services.get(serviceClass);
        if (service == null) {
            try {
                // The class needs an accessible no-argument constructor. Any failure is rethrown
                // naming the class.
                service = serviceClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + serviceClass.getName(), e);
            }
            // The component is stored before attach, so one that looks itself up during attach
            // gets this same instance and not a second one.
            services.put(serviceClass, service);
            service.attach();
        }
        return service;
    }

    public void register(Class<? extends ComponentBase> serviceClass) {
        getService(serviceClass);
    }
}
