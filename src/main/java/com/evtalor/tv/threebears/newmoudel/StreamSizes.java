package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

/**
 * Stream sizes of a video source (SouceValue.stream_size).
 */
public class StreamSizes implements Serializable {
}
