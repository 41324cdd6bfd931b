/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    /** The error code of a load before initializeSdk. */
    public static final int ERROR_NOT_INITIALIZED = -1;

    private static AppLovinSdk sInstance;
    private static volatile boolean sInitialized;

    public static void initializeSdk(Context context) {
        sInitialized = true;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) sInstance = new AppLovinSdk();
        return sInstance;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }

    /** Answers later, on the main looper: a new ad, or an error before initializeSdk. */
    public static void load(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sInitialized) listener.adReceived(new AppLovinAd());
                else listener.failedToReceiveAd(ERROR_NOT_INITIALIZED);
            }
        });
    }

    public static class AppLovinAdService {
        public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
            load(listener);
        }
    }
}
