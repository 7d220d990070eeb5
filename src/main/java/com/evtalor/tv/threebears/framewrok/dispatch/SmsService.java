/*
 * Wraps an SmsGateway, which init creates, and forwards each send's result, posted to the main
 * thread, to the one registered callback. sendVerificationCode needs init to have run first. A
 * result that arrives after release, or with no callback set, is dropped.
 */
package com.evtalor.tv.threebears.framewrok.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtalor.stub.sms.SmsGateway;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

/**
 * Sends SMS verification codes through the SMS provider; the callback hears on the main thread
 * onCodeSent or onError, then onFinish.
 */
public class SmsService extends ComponentBase {
    public interface SmsCallback {
        void onFinish();

        void onCodeSent();

        void onError(String msg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SmsGateway gateway;
    private SmsCallback callback;

    public void init(Context context, String appKey, String appSecret) {
        gateway = new SmsGateway();
    }

    public void setCallback(SmsCallback callback) {
        this.callback = callback;
    }

    public void sendVerificationCode(String phone) {
        gateway.send(phone, new SmsGateway.Listener() {
            @Override
            public void onResult(final boolean sent, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is read when the result is delivered, so the one set at
                        // that moment is notified, not the one set when sending.
                        SmsCallback cb = callback;
                        if (cb == null) return;
                        if (sent) cb.onCodeSent();
                        else cb.onError(error);
                        cb.onFinish();
                    }
                });
            }
        });
    }

    public void release() {
        // Clearing the callback makes results still in flight stop at the null check in the posted
        // runnable.
        callback = null;
        gateway = null;
    }
}
