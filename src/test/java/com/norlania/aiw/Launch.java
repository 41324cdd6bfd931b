/*
 * Starts the game under Robolectric for a run by hand. It resolves the package's launcher intent
 * and builds MainActivity with it through setup. It prints the activity, the device name and the
 * Chartboost session state. Then it presses back, tears the activity down and prints whether it
 * finished.
 */
package com.norlania.aiw;

import android.app.Application;
import android.content.Intent;

import com.Nornetia.Android.ClawActivityCommon;
import com.chartboost.sdk.Chartboost;
import com.norlania.AndroidPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric, the host, launches the manifest's launcher activity as Android would,
 * and closes it with back. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible in order, as a real launch
        // does.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, launch).setup();
        System.out.println("Started " + ClawActivityCommon.mActivity.getLocalClassName() + " on "
                + AndroidPlatform.GetDeviceName() + "; Chartboost session for "
                + Chartboost.sharedChartboost().getAppId() + ", interstitial cached: "
                + Chartboost.sharedChartboost().hasCachedInterstitial());
        game.get().onBackPressed();
        // The activity is paused and stopped before destroy, keeping the lifecycle order it
        // expects.
        game.pause().stop().destroy();
        System.out.println("Back pressed: finished " + game.get().isFinishing());
    }
}
