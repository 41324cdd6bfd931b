/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Shows each ad through an AdScreen with the listeners set at that moment, not the SDK's own ad
 * views.
 */
public class AppLovinInterstitialAdDialog {
    private final Context context;
    private final AdScreen screen = new AdScreen();
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        screen.show(context, ad, displayListener, clickListener);
    }

    public void dismiss() {
        screen.dismiss();
    }
}
