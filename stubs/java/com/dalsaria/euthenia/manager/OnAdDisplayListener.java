// Stand-in for the Dalsaria splash-ad SDK (not available here): what happens to a splash ad.
package com.dalsaria.euthenia.manager;

public interface OnAdDisplayListener {
    void onDisplaying();

    void onFailed(Throwable throwable);

    void onFinished();

    void onClosed();

    void onTerminated();

    void onSkipped();

    void onTriggered();
}
