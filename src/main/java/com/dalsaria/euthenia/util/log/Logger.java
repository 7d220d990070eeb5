package com.dalsaria.euthenia.util.log;

/**
 * 统一log打印工具类
 * <p>
 * 通过{@link #setDelegate(LogDelegate)}调用替换logDelegate
 */
public final class Logger {

    private Logger() {
    }

    /**
     * 用外部注入的组件替换默认组件
     */
    public static void setDelegate(LogDelegate delegate) {
        // No null check here; passing null makes every later log call that reaches the delegate
        // throw.
        Logger.delegate = delegate;
    }

    /**
     * Starts with DefaultLogDelegate, so logging works before any setDelegate call.
     */
    private static LogDelegate delegate = new DefaultLogDelegate();

    /**
     * Defaults to false, so every level except info stays silent until setEnabled(true) is called.
     */
    private static boolean enabled;
    /**
     * Constant false; when true, the level checks pass even while enabled is false.
     */
    private static final boolean forceEnabled = false;

    /**
     * 设置是否开启本工具类
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (forceEnabled || enabled) {
            delegate.verbose(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.verbose(tag, msg, tr);
        }
    }

    public static void verbose(String tag, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.verbose(tag, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (forceEnabled || enabled) {
            delegate.debug(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.debug(tag, msg, tr);
        }
    }

    public static void debug(String tag, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.debug(tag, tr);
        }
    }

    /**
     * info is not gated by enabled, so info messages always reach the delegate even when logging
     * is switched off.
     */
    public static void info(String tag, String msg) {
        delegate.info(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        delegate.info(tag, msg, tr);
    }

    public static void info(String tag, Throwable tr) {
        // Passes an empty message so the throwable still goes through the three-argument info
        // path.
        info(tag, "", tr);
    }

    public static void warn(String tag, String msg) {
        if (forceEnabled || enabled) {
            delegate.warn(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.warn(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (forceEnabled || enabled) {
            delegate.error(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.error(tag, msg, tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (forceEnabled || enabled) {
            delegate.wtf(tag, msg);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (forceEnabled || enabled) {
            delegate.wtf(tag, msg, tr);
        }
    }
}
