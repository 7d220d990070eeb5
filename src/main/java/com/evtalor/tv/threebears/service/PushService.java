package com.evtalor.tv.threebears.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evtalor.stub.push.PushChannel;

/**
 * QR login push: listens on "FXTV_LOGIN_" + the device id the login screen stored, and hands each
 * pushed uc to the screen as the in-app (local) "push" broadcast.
 */
public class PushService {
    /**
     * Topic of the live subscription; null before startPush and after stopPush.
     */
    private static String topic;

    public static void startPush(final Context context) {
        String deviceId = context.getSharedPreferences("fxtvPushService", Context.MODE_PRIVATE)
                .getString("deviceID", "");
        topic = "FXTV_LOGIN_" + deviceId;
        PushChannel.subscribe(topic, new PushChannel.Listener() {
            @Override
            public void onMessage(String topic, String message) {
                // A local broadcast, so only receivers registered through LocalBroadcastManager in
                // this process get the message.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push").putExtra("data", message));
            }
        });
    }

    public static void stopPush(Context context) {
        // Does nothing when no subscription is recorded.
        if (topic != null) {
            PushChannel.unsubscribe(topic);
            topic = null;
        }
    }
}
