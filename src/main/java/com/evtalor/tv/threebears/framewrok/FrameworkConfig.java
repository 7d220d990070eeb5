/*
 * Holds the framework's settings in an object filled from a Builder, which supplies defaults and
 * lets setOfflineMode switch four flags together. Callers build once and read through getters; the
 * config has no setters, so a change means building a new one. Framework.init uses it this way,
 * building an offline-mode config when it is given null.
 */
package com.evtalor.tv.threebears.framewrok;

import android.os.Environment;

/**
 * 框架配置类
 */
public class FrameworkConfig {
    //是否打开调试信息
    private boolean debug;
    //是否支持日志输出
    private boolean logging;
    //自定义路径
    private String cacheDir;
    //自动更新
    private boolean autoUpdate;
    //出错重连
    private boolean retryOnFailure;
    //链接时间
    private long timeout;
    //缓存过期时间
    private long cacheExpiry;
    //离线模式
    private boolean offlineMode;
    //是否启用缓存
    private boolean cacheEnabled;

    /**
     * Copies every builder field, so later changes to the same Builder do not reach a config
     * already built.
     */
    public FrameworkConfig(Builder builder) {
        this.debug = builder.debug;
        this.logging = builder.logging;
        this.cacheDir = builder.cacheDir;
        this.autoUpdate = builder.autoUpdate;
        this.retryOnFailure = builder.retryOnFailure;
        this.timeout = builder.timeout;
        this.cacheExpiry = builder.cacheExpiry;
        this.offlineMode = builder.offlineMode;
        this.cacheEnabled = builder.cacheEnabled;
    }

    public boolean getDebug() {
        return debug;
    }

    public boolean isLogging() {
        return logging;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public long getTimeout() {
        return timeout;
    }

    //获取缓存的过期时间
    public long getCacheExpiry() {
        return cacheExpiry;
    }

    //是否是离线模式
    public boolean isOfflineMode() {
        return offlineMode;
    }

    //是否打开缓存
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static class Builder {
        private boolean debug;
        private boolean logging;
        //默认路径
        private String cacheDir = Environment.getExternalStorageDirectory() + "/" +
                "fxtv";
        private boolean autoUpdate;
        private boolean retryOnFailure;
        /**
         * Connect and read timeout in milliseconds; the default 60000 is one minute.
         */
        private long timeout = 60000;
        /**
         * Evaluates to 600000, ten minutes counted in milliseconds.
         */
        private long cacheExpiry = 1000 * 60 * 10;//默认十分钟
        private boolean offlineMode;
        //默认开启
        private boolean cacheEnabled = true;

        /**
         * 是否启用缓存
         */
        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        /**
         * 是否离线模式
         */
        public Builder setOfflineMode(boolean offlineMode) {
            // Example: setOfflineMode(true) yields debug=true, logging=true, autoUpdate=false,
            // retryOnFailure=true, and false inverts all four. Without any call all four stay
            // false, which matches neither mode.
            this.offlineMode = offlineMode;
            if (offlineMode) {
                this.debug = true;
                this.logging = true;
                this.autoUpdate = false;
                this.retryOnFailure = true;
            } else {
                this.debug = false;
                this.logging = false;
                this.autoUpdate = true;
                this.retryOnFailure = false;
            }
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public FrameworkConfig build() {
            return new FrameworkConfig(this);
        }
    }

}
