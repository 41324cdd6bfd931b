/*
 * Stand-in for the Chartboost ad SDK (not served here); see README. It keeps the session's state
 * and shows no ads.
 */
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
    private static Chartboost sShared;

    private String appId;
    private boolean started;
    private boolean interstitialCached;

    public static synchronized Chartboost sharedChartboost() {
        if (sShared == null) sShared = new Chartboost();
        return sShared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.appId = appId;
    }

    public void onStart(Activity activity) {
        started = true;
    }

    public void cacheInterstitial() {
        if (started) interstitialCached = true;
    }

    public void onStop(Activity activity) {
        started = false;
    }

    public void onDestroy(Activity activity) {
        started = false;
        interstitialCached = false;
    }

    /** True only when an ad of the SDK is on screen and the back press closes it: never here. */
    public boolean onBackPressed() {
        return false;
    }

    public String getAppId() { return appId; }
    public boolean isStarted() { return started; }
    public boolean hasCachedInterstitial() { return interstitialCached; }
}
