/*
 * Stand-in for the AppLovin ad SDK (not served here), see README.
 */
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * An ad on screen: a dialog whose one button is the ad; a click on it is a click on the ad. Shown
 * and dismissed on the main looper, whichever thread asks.
 */
class AdScreen {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    void show(final Context context, final AppLovinAd ad, final AppLovinAdDisplayListener displayListener,
            final AppLovinAdClickListener clickListener) {
        main.post(new Runnable() {
            public void run() {
                showNow(context, ad, displayListener, clickListener);
            }
        });
    }

    private void showNow(Context context, final AppLovinAd ad, final AppLovinAdDisplayListener displayListener,
            final AppLovinAdClickListener clickListener) {
        dialog = new Dialog(context);
        Button view = new Button(context);
        view.setText("Ad " + ad.getId());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.adClicked(ad);
            }
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (displayListener != null) displayListener.adHidden(ad);
            }
        });
        dialog.show();
        if (displayListener != null) displayListener.adDisplayed(ad);
    }

    void dismiss() {
        main.post(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                dialog = null;
            }
        });
    }
}
