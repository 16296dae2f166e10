package com.prirono.unity_test;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
