/*
 * Serializable upgrade record naming an apk by url and name, with its version, type and
 * upgrade_point.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class Version implements Serializable {

    public String version;
    public String apk_url;
    public String apk_name;
    public String create_time;
    public String type;
    public String upgrade_point;
    public String id;

}
