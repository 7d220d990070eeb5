// Stand-in for the sign-in push service behind QR login: an in-process channel that hands each
// message published on a topic to the listener subscribed to that topic.
package com.evtalor.stub.push;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushChannel {

    public interface Listener {
        void onMessage(String topic, String message);
    }

    private static final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    public static void subscribe(String topic, Listener listener) {
        listeners.put(topic, listener);
    }

    public static void unsubscribe(String topic) {
        listeners.remove(topic);
    }

    public static void publish(String topic, String message) {
        Listener listener = listeners.get(topic);
        if (listener != null) {
            listener.onMessage(topic, message);
        }
    }
}
