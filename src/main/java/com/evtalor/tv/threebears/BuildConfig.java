package com.evtalor.tv.threebears;

public final class BuildConfig {
    public final static Boolean DEBUG = Boolean.parseBoolean("false");
}
