package com.norlania.aiw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
