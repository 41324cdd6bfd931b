/*
 * Connects the app to the Tapjoy SDK and passes its results to native code. initialize starts the
 * connection with the shared activity; once it succeeds, the singleton registers as the points and
 * view listener. The static entry points forward requests to the SDK's connect instance and pass
 * the singleton in as the callback target. The callbacks then hand their values to the native
 * methods. The banner path shares mBannerAd and showBanner between the show and hide calls and the
 * asynchronous ad response, and it changes the layout only on the UI thread.
 */
package com.norlania.tapjoy;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivityCommon;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyViewNotifier;

public class Tapjoy implements TapjoyDisplayAdNotifier, TapjoyEarnedPointsNotifier, TapjoyNotifier, 
        TapjoyFullScreenAdNotifier, TapjoyViewNotifier {

    public final static String TAG = "Tapjoy";
    
    /**
     * Singleton
     */
    private static Tapjoy s_instance = null;
    /**
     * Creates the instance on first use. Every listener registration below passes this same
     * object, so all SDK callbacks share one banner state.
     */
    public static Tapjoy getInstance() {
        if (s_instance == null) {
            s_instance = new Tapjoy();
        }
        return s_instance;
    }
    
    /**
     * The banner view currently added to the layout, or null. Only the UI-thread runnables below
     * add or remove it.
     */
    private View mBannerAd = null;
    /**
     * Records whether the latest request was show or hide. A display-ad response that arrives
     * after a hide is dropped because this is false.
     */
    private boolean showBanner = true;

    public static void initialize(String appId, String secretKey) {
        TapjoyConnect.requestTapjoyConnect(ClawActivityCommon.mActivity, appId, secretKey, null, new TapjoyConnectNotifier() {

            @Override
            public void connectSuccess() {
                onConnectSuccess();
            }

            @Override
            public void connectFail() {
                onConnectFail();
            }
        });
    }
    
    public static void onConnectSuccess() {
        // These listeners are registered only after a successful connect. If the connect fails,
        // earned-points and view open/close events are never forwarded to native code.
        TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(Tapjoy.getInstance());
        TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(Tapjoy.getInstance());
    }

    public static void onConnectFail() {
        Log.i(TAG, "Tapjoy: onConnectFail: ");
    }
    
    /**
     * Offer wall.
     */
    public static void showOffers() {
        TapjoyConnect.getTapjoyConnectInstance().showOffers();
    }
    
    public static void checkPoints() {
        // The result arrives later at getUpdatePoints, or at getUpdatePointsFailed, which does
        // nothing.
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(Tapjoy.getInstance());
    }
    
    @Override
    public void earnedTapPoints(int pointsEarned) {
        nativeOnPointsEarned(pointsEarned);
    }
    
    @Override
    public void getUpdatePoints(String currencyName, int pointTotal) {
        nativeOnPointsUpdate(currencyName, pointTotal);
    }

    @Override
    public void getUpdatePointsFailed(String error) {
    }

    
    
    public static void showBannerAd() {
        Tapjoy.getInstance().showBannerAdImpl();
    }
    
    public static void hideBannerAd() {
        Tapjoy.getInstance().hideBannerAdImpl();
    }

    private void showBannerAdImpl() {
        // mBannerAd stays null until a response is placed, so repeated show calls before then each
        // send another request.
        if (mBannerAd == null) {
            TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(ClawActivityCommon.mActivity, this);
        }
        showBanner = true;
    }
    
    private void hideBannerAdImpl() {
        // The null check reads the field on the calling thread. The removal and the reset to null
        // happen later on the UI thread.
        if (mBannerAd != null) {
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClawActivityCommon.mLayout.removeView(mBannerAd);
                    mBannerAd = null;
                }
            });
        }
        showBanner = false;
    }
    
    @Override
    public void getDisplayAdResponse(final View view) {
        // Example: an ad whose layout is 320x50 becomes 192x30 at scale 0.6. With an 800-pixel
        // layout, topMargin is 770, so the banner sits at the bottom-left. The ad view must carry
        // layout params.
        if (mBannerAd == null && showBanner) {
            double scale = 0.6;
            final int w = (int)( scale * view.getLayoutParams().width);
            final int h = (int)( scale * view.getLayoutParams().height);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( w, h);         
            params.leftMargin = 0;
            params.topMargin = ClawActivityCommon.mLayout.getHeight() - h;
            
            ClawActivityCommon.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second response to an earlier request leaves the banner already shown.
                    if (mBannerAd != null) return;
                    mBannerAd = view;
                    ClawActivityCommon.mLayout.addView(mBannerAd, params);
                }
            });
        }
    }

    @Override
    public void getDisplayAdResponseFailed(String error) {
        // Clearing the field here lets the next showBannerAd send a new request.
        mBannerAd = null;
    }

    public static void showFullScreenAd() {
        // The outcome comes back through getFullScreenAdResponse or getFullScreenAdResponseFailed,
        // which forward it to native code.
        TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(Tapjoy.getInstance());
    }

    @Override
    public void getFullScreenAdResponse() {
        nativeOnFullScreenAdResponse();
    }
    
    @Override
    public void getFullScreenAdResponseFailed(int error) {
        nativeOnFullScreenAdResponseFailed(error);
    }

    public static void reportActionComplete(String name) {
        TapjoyConnect.getTapjoyConnectInstance().actionComplete(name);
    }
    
    public static void appPause() {
        TapjoyConnect.getTapjoyConnectInstance().appPause();
    }

    public static void appResume() {
        TapjoyConnect.getTapjoyConnectInstance().appResume();
    }
    
    public static void setUserId(String userId) {
        TapjoyConnect.getTapjoyConnectInstance().setUserID(userId);
    }
    
    
    @Override
    public void viewDidClose(int viewType) {
        // viewType is passed on unchanged. Only the did-open and did-close events reach native
        // code; the will-open and will-close events are ignored.
        nativeOnViewDidClose(viewType);
    }

    @Override
    public void viewDidOpen(int viewType) {
        nativeOnViewDidOpen(viewType);
    }

    @Override
    public void viewWillClose(int viewType) {
    }

    @Override
    public void viewWillOpen(int viewType) {
    }
    
    
    /**
     * native calls.
     * 
     * JNI-friendly please.
     */

    private static native void nativeOnFullScreenAdResponse();
    /**
     * These are implemented in native code. Their names and parameter types must match the native
     * symbols, or calls throw UnsatisfiedLinkError.
     */
    private static native void nativeOnFullScreenAdResponseFailed(int errorCode);

    private static native void nativeOnPointsEarned(int points);
    private static native void nativeOnPointsUpdate(String currency, int pointTotal);

    private static native void nativeOnViewDidClose(int viewType);
    private static native void nativeOnViewDidOpen(int viewType);
}
