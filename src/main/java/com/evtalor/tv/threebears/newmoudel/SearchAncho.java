/*
 * A plain holder for an id and a name, Serializable for Java object streams.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class SearchAncho implements Serializable {
    public String id;
    public String name;
}
