/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
