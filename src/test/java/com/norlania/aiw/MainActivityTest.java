/*
 * Checks what launching MainActivity sets up. The launcher intent names MainActivity, and the
 * shared activity and layout point at it. AndroidPlatform has its main-thread handler, ER's crash
 * handler is installed, and the Chartboost session is started with an interstitial cached. Back
 * then finishes the activity, and destroy ends the session. A second test inflates the downloader
 * layout and checks the view and string ids that ClawConfig reports.
 */
package com.norlania.aiw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;


import com.Nornetia.Android.ClawActivityCommon;
import com.Nornetia.Android.ClawConfig;
import com.chartboost.sdk.Chartboost;
import com.norlania.AndroidPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheGameAndBackGoesToChartboostFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertSame(activity, ClawActivityCommon.mActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shared layout is the content view's first child, as setContentView placed it.
        assertSame(ClawActivityCommon.mLayout, content.getChildAt(0));
        assertNotNull(AndroidPlatform.mMainThreadHandler);
        // ER's handler, checked by its class name, is the default uncaught exception handler.
        assertEquals("com.soltenia.er.ER$ERImpl", Thread.getDefaultUncaughtExceptionHandler().getClass().getName());

        Chartboost cb = Chartboost.sharedChartboost();
        assertEquals("YOUR_CHARTBOOST_APP_ID", cb.getAppId());
        assertTrue(cb.isStarted());
        assertTrue(cb.hasCachedInterstitial());

        // Back finishes the activity, but the session stops only once the activity is destroyed.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(!cb.isStarted() && !cb.hasCachedInterstitial());
    }

    @Test
    public void downloaderResourcesExist() {
        Application app = RuntimeEnvironment.getApplication();
        View main = View.inflate(app, ClawConfig.dlMainLayout(), null);
        for (int id : new int[] {ClawConfig.dlStatusText(), ClawConfig.dlProgressAsFraction(),
                ClawConfig.dlProgressAsPercentage(), ClawConfig.dlProgressAverageSpeed(),
                ClawConfig.dlProgressTimeRemaining(), ClawConfig.dlDownloaderDashboard(), ClawConfig.dlApproveCellular(),
                ClawConfig.dlPauseButton(), ClawConfig.dlWifiSettingsButton(), ClawConfig.dlProgressBar(),
                ClawConfig.dlResumeOverCellular(), ClawConfig.dlProgressErrorMsg()}) {
            // Each id must resolve to a view inside the inflated main layout.
            assertNotNull(main.findViewById(id));
        }
        for (int id : new int[] {ClawConfig.dlTextButtonResume(), ClawConfig.dlTextButtonPause(),
                ClawConfig.dlKBps(), ClawConfig.dlTimeRemaining()}) {
            // Each of these string resources must be non-empty.
            assertTrue(app.getString(id).length() > 0);
        }
    }
}
