/*
 * Checks Tapjoy: initialize connects TapjoyConnect only with both an app id and a secret and
 * registers Tapjoy's instance as points and view notifier. Point totals, credits, the banner, the
 * full-screen ad and the offer wall are expected to reach native code or the activity's layout.
 */
package com.norlania.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivityCommon;
import com.norlania.aiw.GameTestBase;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class TapjoyTest extends GameTestBase {

    private static void connect() throws Throwable {
        fromEngine(() -> Tapjoy.initialize("app-id", "secret"));
    }

    @Test
    public void connectsWithAnAppIdAndKeyOnly() throws Throwable {
        connect();
        assertSame(Tapjoy.getInstance(), TapjoyConnect.getTapjoyConnectInstance().getEarnedPointsNotifier());
        assertSame(Tapjoy.getInstance(), TapjoyConnect.getTapjoyConnectInstance().getTapjoyViewNotifier());
        fromEngine(() -> Tapjoy.initialize("app-id", ""));
        // An empty secret must leave no connection, even after an earlier successful one.
        assertNull(TapjoyConnect.getTapjoyConnectInstance());
    }

    @Test
    public void pointsTotalsAndCreditsReachNativeCode() throws Throwable {
        connect();
        fromEngine(Tapjoy::checkPoints);
        TapjoyConnect.getTapjoyConnectInstance().creditPoints(15);
        fromEngine(Tapjoy::checkPoints);
        // The first check reports 0; creditPoints then gives nativeOnPointsEarned(15) through the
        // notifier, and the second check reports 15.
        assertEquals(Arrays.asList("nativeOnPointsUpdate(Points,0)", "nativeOnPointsEarned(15)",
                "nativeOnPointsUpdate(Points,15)"), nativeCalls());
    }

    @Test
    public void bannerSitsBottomLeftAtSixtyPercentUntilHidden() throws Throwable {
        connect();
        RelativeLayout layout = ClawActivityCommon.mLayout;
        fromEngine(Tapjoy::showBannerAd);
        assertEquals(1, layout.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        assertEquals(192, params.width);
        assertEquals(30, params.height);
        assertEquals(0, params.leftMargin);
        // Bottom placement: the top margin is the layout height minus the 30-pixel banner, e.g.
        // 800 - 30 = 770 for an 800-pixel layout.
        assertEquals(layout.getHeight() - 30, params.topMargin);
        fromEngine(Tapjoy::hideBannerAd);
        assertEquals(0, layout.getChildCount());

        // Hiding right after showing, within one engine call, must still leave the layout empty.
        fromEngine(() -> {
            Tapjoy.showBannerAd();
            Tapjoy.hideBannerAd();
        });
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void fullScreenAdAndOfferWallReachNativeCode() throws Throwable {
        connect();
        fromEngine(Tapjoy::showFullScreenAd);
        fromEngine(Tapjoy::showOffers);
        // Dismissing the offer wall's dialog and then idling the main looper is what delivers
        // nativeOnViewDidClose(0).
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("nativeOnFullScreenAdResponse()", "nativeOnViewDidOpen(0)",
                "nativeOnViewDidClose(0)"), nativeCalls());
    }
}
