/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/** Rewarded video. A shown video ends with the reward that the ad network's server grants. */
public class AppLovinIncentivizedInterstitial {
    // The reward that the server grants: a setting that a test sets; null leaves the keys out.
    private static String sRewardAmount;
    private static String sRewardCurrency;

    private final AdScreen screen = new AdScreen();
    private AppLovinAd preloaded;

    public static void setServerReward(String amount, String currency) {
        sRewardAmount = amount;
        sRewardCurrency = currency;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    // The id goes with the reward to the game's server, which the stand-in has not.
    public void setUserIdentifier(String userIdentifier) {
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.load(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloaded = ad;
                if (listener != null) listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener,
            AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloaded;
        if (ad == null) return;
        screen.show(activity, ad, displayListener, clickListener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> response = new HashMap<String, String>();
                if (sRewardAmount != null) response.put("amount", sRewardAmount);
                if (sRewardCurrency != null) response.put("currency", sRewardCurrency);
                if (rewardListener != null) rewardListener.userRewardVerified(ad, response);
            }
        });
    }

    public void dismiss() {
        screen.dismiss();
    }
}
