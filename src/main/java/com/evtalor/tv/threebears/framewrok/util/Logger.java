/*
 * Static front for android.util.Log with one global switch. Every level but info checks
 * forceEnabled or enabled before writing; forceEnabled is a false constant, so setEnabled alone
 * decides, and since enabled starts false only info output appears until it is set. log is an
 * alias for debug, and the Throwable-only overloads pass an empty message with the stack trace.
 */
package com.evtalor.tv.threebears.framewrok.util;

import android.util.Log;

/**
 * 统一log打印工具类
 * <p>
 * Writes through android.util.Log; DefaultService switches it on from the framework config's
 * logging flag.
 */
public final class Logger {

    /**
     * Private constructor: only the static methods are used.
     */
    private Logger() {
    }

    private static boolean enabled;
    /**
     * Setting this constant to true would make every gated level write regardless of setEnabled.
     */
    private static final boolean forceEnabled = false;

    /**
     * 设置是否开启本工具类
     */
    public static void setEnabled(boolean enabled) {
        // Takes effect for every later call from any caller, since the flag is static.
        Logger.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (forceEnabled || enabled) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.v(tag, msg, tr);
        }
    }

    public static void verbose(String tag, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.v(tag, "", tr);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (forceEnabled || enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.d(tag, msg, tr);
        }
    }

    public static void debug(String tag, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.d(tag, "", tr);
        }
    }

    /**
     * info is not gated by enabled, so info messages always reach the log even when logging
     * is switched off.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void info(String tag, Throwable tr) {
        // Delegates with an empty message, so like the other info overloads it ignores the switch.
        info(tag, "", tr);
    }

    public static void warn(String tag, String msg) {
        if (forceEnabled || enabled) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (forceEnabled || enabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.e(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (forceEnabled || enabled) {
            Log.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            Log.wtf(tag, msg, tr);
        }
    }
}
