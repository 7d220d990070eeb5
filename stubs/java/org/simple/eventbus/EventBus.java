// Stand-in for org.simple.eventbus (AndroidEventBus, not available here): delivers a posted event, queued on
// the main thread, to every registered object's @Subscriber methods with the same tag whose one parameter takes it.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Only the tagged form is given here; AndroidEventBus also has post(event), which uses its
     * default tag.
     */
    public void post(Object event, String tag) {
        // Matching methods are looked up by reflection on every post here, whereas AndroidEventBus
        // finds a subscriber's methods once, when it registers.
        for (Object subscriber : subscribers) {
            for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber s = method.getAnnotation(Subscriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (s != null && s.tag().equals(tag) && params.length == 1 && accepts(params[0], event)) {
                        deliver(subscriber, method, event);
                    }
                }
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (type == int.class) {
            type = Integer.class;
        } else if (type == boolean.class) {
            type = Boolean.class;
        }
        return type.isInstance(event);
    }

    // as the library's default mode (main thread): queued on the main looper, not run inside post
    private static void deliver(final Object subscriber, final Method method, final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invoke(subscriber, method, event);
            }
        });
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
