/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map response);
    void userOverQuota(AppLovinAd ad, Map response);
    void userRewardRejected(AppLovinAd ad, Map response);
    void validationRequestFailed(AppLovinAd ad, int response);
    void userDeclinedToViewAd(AppLovinAd ad);
}
