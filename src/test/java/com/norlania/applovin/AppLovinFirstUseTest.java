/*
 * Drives AppLovin from a cold start: the closes before initialize are expected to reach native
 * code with nothing, the early preload fails, and the first showAd after initialize loads an ad
 * before showing it.
 */
package com.norlania.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlania.aiw.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Runs alone in its JVM: nothing is initialized or cached yet. */
public class AppLovinFirstUseTest extends GameTestBase {

    @Test
    public void beforeInitializeCloseDoesNothingAndLoadsFailThenShowAdLoadsFirst() throws Throwable {
        fromEngine(AppLovin::closeAd);
        fromEngine(AppLovin::closeVideo);
        // AppLovinSdk.load answers failedToReceiveAd while initializeSdk has not run, which gives
        // the single failure in the expected list.
        fromEngine(() -> AppLovin.preloadAd(false));
        fromEngine(() -> AppLovin.initialize(false, false));
        fromEngine(AppLovin::showAd);
        assertEquals(Arrays.asList("notifyAdFailedToReceive()", "notifyAdReceived()", "notifyAdDisplayed()"),
                nativeCalls());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
