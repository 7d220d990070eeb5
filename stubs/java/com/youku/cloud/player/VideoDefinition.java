// Stand-in for the Youku cloud player SDK (not available here): the video definitions the player offers.
package com.youku.cloud.player;

public enum VideoDefinition {
    VIDEO_STANDARD, VIDEO_HD, VIDEO_HD2
}
