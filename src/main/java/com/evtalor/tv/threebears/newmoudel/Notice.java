/*
 * Serializable notice with its image, a share image and a target url.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class Notice implements Serializable {
    
    public String image;
    public String share_image;
    public String url;
}
