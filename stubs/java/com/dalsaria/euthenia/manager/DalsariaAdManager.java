// Stand-in for the Dalsaria splash-ad SDK (not available here): it has no ad to show, so open() reports
// onFailed on the main thread and the splash goes on.
package com.dalsaria.euthenia.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalsaria.euthenia.ui.IAdContainer;

public class DalsariaAdManager {
    private static final DalsariaAdManager INSTANCE = new DalsariaAdManager();

    public static DalsariaAdManager getInstance() {
        return INSTANCE;
    }

    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListener listener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void open() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(new Exception("no splash ad"));
                        }
                    }
                });
            }
        };
    }
}
