// Stand-in for the Youku cloud player SDK (not available here): what went wrong in the player.
package com.youku.cloud.module;

public class PlayerErrorInfo {
    private final String desc;

    public PlayerErrorInfo(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
