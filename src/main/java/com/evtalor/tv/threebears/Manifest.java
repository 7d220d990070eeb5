/*
 * Mirrors two Android permission names as constants nested under Manifest.permission, so code can
 * refer to them as fields.
 */
package com.evtalor.tv.threebears;

public final class Manifest {
    public final static class permission
    {
        public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
    }
}
