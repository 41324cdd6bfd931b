/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);
    void adHidden(AppLovinAd ad);
}
