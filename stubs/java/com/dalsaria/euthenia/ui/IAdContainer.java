// Stand-in for the Dalsaria splash-ad SDK (not available here): a place that shows an ad and reports to its listener.
package com.dalsaria.euthenia.ui;

import com.dalsaria.euthenia.manager.OnAdDisplayListener;

public interface IAdContainer {
    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();
}
