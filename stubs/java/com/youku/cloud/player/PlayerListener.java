// Stand-in for the Youku cloud player SDK (not available here): player events; override the ones you need.
package com.youku.cloud.player;

import com.youku.cloud.module.PlayerErrorInfo;

public class PlayerListener {
    public void onError(int what, PlayerErrorInfo info) {
    }

    public void OnCurrentPositionChanged(int position) {
    }

    public void onSeekComplete() {
    }

    public void onComplete() {
    }

    public void onLoaded() {
    }

    public void onPrepared() {
    }

    public void onVideoDefinitionChanged() {
    }
}
