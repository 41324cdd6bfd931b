/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.sdk;

public class AppLovinAd {
    private static int sNext = 0;
    private final int id;

    AppLovinAd() {
        synchronized (AppLovinAd.class) {
            id = ++sNext;
        }
    }

    /** Ads are numbered in the order that they were loaded. */
    public int getId() {
        return id;
    }
}
