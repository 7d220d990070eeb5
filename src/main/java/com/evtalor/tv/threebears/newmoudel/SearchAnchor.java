/*
 * Serializable anchor search hit with id, name, image and type.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class SearchAnchor  implements Serializable{
    public String id;
    public String name;
    public String image;
    public String type;
}
