/*
 * Stand-in for the Tapjoy SDK (not served here), see README. Connecting takes a non-empty app id
 * and secret key. It keeps the user's point balance; the offer wall is a dialog, the banner a
 * plain 320x50 view.
 */
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Hashtable;

public class TapjoyConnect {
    public static final int VIEW_TYPE_OFFER_WALL = 0;
    public static final String CURRENCY_NAME = "Points";

    private static TapjoyConnect sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TapjoyEarnedPointsNotifier earnedPointsNotifier;
    private TapjoyViewNotifier viewNotifier;
    private int points;

    private TapjoyConnect(Context context) {
        this.context = context;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
        if (appId != null && !appId.isEmpty() && secretKey != null && !secretKey.isEmpty()) {
            sInstance = new TapjoyConnect(context);
            notifier.connectSuccess();
        } else {
            sInstance = null;
            notifier.connectFail();
        }
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        earnedPointsNotifier = notifier;
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
        viewNotifier = notifier;
    }

    public TapjoyEarnedPointsNotifier getEarnedPointsNotifier() {
        return earnedPointsNotifier;
    }

    public TapjoyViewNotifier getTapjoyViewNotifier() {
        return viewNotifier;
    }

    /** Opens the offer wall, on the main looper; closing it tells the view notifier too. */
    public void showOffers() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Dialog wall = new Dialog(context);
                TextView offers = new TextView(context);
                offers.setText("Offers");
                wall.setContentView(offers);
                wall.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tellView(false);
                    }
                });
                wall.show();
                tellView(true);
            }
        });
    }

    private void tellView(boolean open) {
        if (viewNotifier == null) return;
        if (open) {
            viewNotifier.viewWillOpen(VIEW_TYPE_OFFER_WALL);
            viewNotifier.viewDidOpen(VIEW_TYPE_OFFER_WALL);
        } else {
            viewNotifier.viewWillClose(VIEW_TYPE_OFFER_WALL);
            viewNotifier.viewDidClose(VIEW_TYPE_OFFER_WALL);
        }
    }

    /** Credits the user, as the Tapjoy server does when an offer is finished. */
    public synchronized void creditPoints(int earned) {
        points += earned;
        if (earnedPointsNotifier != null) earnedPointsNotifier.earnedTapPoints(earned);
    }

    public synchronized void getTapPoints(TapjoyNotifier notifier) {
        notifier.getUpdatePoints(CURRENCY_NAME, points);
    }

    /** Answers later, on the main looper, with a banner that has its own 320x50 layout params. */
    public void getDisplayAd(final Context context, final TapjoyDisplayAdNotifier notifier) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TextView banner = new TextView(context);
                banner.setText("Ad");
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.rgb(0, 90, 160));
                banner.setLayoutParams(new ViewGroup.LayoutParams(320, 50));
                notifier.getDisplayAdResponse(banner);
            }
        });
    }

    public void getFullScreenAd(final TapjoyFullScreenAdNotifier notifier) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifier.getFullScreenAdResponse();
            }
        });
    }

    // What these tell Tapjoy's server changes nothing that the stand-in answers.
    public void actionComplete(String actionId) {
    }

    public void appPause() {
    }

    public void appResume() {
    }

    public void setUserID(String userId) {
    }
}
