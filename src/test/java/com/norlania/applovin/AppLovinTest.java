/*
 * Drives AppLovin through initialize, show, click and close for interstitials and rewarded videos,
 * and checks the order of the calls that reach native code. Ads appear as dialogs on the main
 * looper, so the tests look at ShadowDialog's latest dialog and press it through clickAd.
 */
package com.norlania.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.norlania.aiw.GameTestBase;
import com.norlania.engine.EngineRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

public class AppLovinTest extends GameTestBase {

    /**
     * AdScreen makes one Button the dialog's content, so child 0 of android.R.id.content is the
     * ad, and performClick fires adClicked on the click listener.
     */
    static void clickAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void initializePreloadsAdAndVideo() throws Throwable {
        fromEngine(() -> AppLovin.initialize(true, true));
        assertEquals(Arrays.asList("notifyAdReceived()", "notifyVideoReceived()"), nativeCalls());
    }

    @Test
    public void shownAdIsClickedAndClosedAndTheNextOneLoads() throws Throwable {
        fromEngine(() -> AppLovin.initialize(true, false));
        // Drops the notifyAdReceived of the initial preload so that the list starts at the
        // display.
        EngineRecord.clear();
        fromEngine(AppLovin::showAd);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickAd();
        fromEngine(AppLovin::closeAd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("notifyAdDisplayed()", "notifyAdClicked()", "notifyAdHidden()", "notifyAdReceived()"),
                nativeCalls());
    }

    @Test
    public void videoRewardReachesNativeCodeOnlyWhenTheServerGrantsOne() throws Throwable {
        fromEngine(() -> AppLovin.initialize(false, true));
        AppLovinIncentivizedInterstitial.setServerReward("25", "gems");
        EngineRecord.clear();
        fromEngine(AppLovin::showVideo);
        clickAd();
        fromEngine(AppLovin::closeVideo);
        // The reward runnable is posted after the screen's, so the reward follows
        // notifyVideoDisplayed and comes before the click.
        assertEquals(Arrays.asList("notifyVideoDisplayed()", "notifyVideoReward(25,gems)", "notifyVideoClicked()",
                "notifyVideoHidden()", "notifyVideoReceived()"), nativeCalls());

        // With neither amount nor currency the response map is empty, and no notifyVideoReward is
        // expected for it.
        AppLovinIncentivizedInterstitial.setServerReward(null, null);
        EngineRecord.clear();
        fromEngine(AppLovin::showVideo);
        assertEquals(Collections.singletonList("notifyVideoDisplayed()"), nativeCalls());
    }
}
