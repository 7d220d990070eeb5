package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

/**
 * Anchor shown on the video detail page.
 */
public class Anchor implements Serializable {

    /**
     * Serializable, so an Anchor can be put into a Bundle or an Intent as an extra.
     */
    public String name;
    public String image;
}
