/*
 * Checks the AndroidPlatform calls that native code makes. Covered are the device name and id from
 * Build, the message box, dialog and alert and what each reports to native code, the exit dialog,
 * and the loading indicator added to ClawActivityCommon.mLayout. Also covered are the subscriber
 * country code, moving the task to the back, and the save locations that Common lists. Calls run
 * through fromEngine on their own thread, and idle lets the main looper run what they posted.
 */
package com.norlania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivityCommon;
import com.norlania.aiw.Common;
import com.norlania.aiw.GameTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.Collections;

public class AndroidPlatformTest extends GameTestBase {

    /**
     * This is the callback native code receives when a box or dialog closes, in the form
     * EngineRecord writes it.
     */
    private static final String CLOSED = "nativeAlertBoxCloseHandler()";

    @Test
    public void deviceNameLeavesOutAManufacturerThatTheModelHolds() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");
        // Model "Acme X1" already contains the manufacturer, so it is used as it is. Model "X2"
        // does not, so the name becomes the manufacturer, a space and the model.
        assertEquals("Acme X1", AndroidPlatform.GetDeviceName());
        ShadowBuild.setModel("X2");
        assertEquals("Acme X2", AndroidPlatform.GetDeviceName());
        // The device id is the model alone.
        assertEquals("X2", AndroidPlatform.GetDeviceId());
    }

    @Test
    public void messageBoxOkTellsNativeCode() throws Throwable {
        fromEngine(() -> AndroidPlatform.DisplayMessageBox("Saved"));
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(box).getMessage());
        // Back does not close the message box; only its button does.
        box.onBackPressed();
        assertTrue(box.isShowing());
        box.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Collections.singletonList(CLOSED), nativeCalls());
    }

    @Test
    public void dialogTellsNativeCodeOnceOnOkOrBack() throws Throwable {
        fromEngine(() -> AndroidPlatform.OpenDialog("Hello"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Collections.singletonList(CLOSED), nativeCalls());

        fromEngine(() -> AndroidPlatform.OpenDialog("Again"));
        // Back closes this dialog and counts the same as the button, giving one callback per
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        assertEquals(Arrays.asList(CLOSED, CLOSED), nativeCalls());
    }

    @Test
    public void alertWithoutButtonsCannotBeClosed() throws Throwable {
        fromEngine(() -> AndroidPlatform.DisplayAlertMessageBox("Loading"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Loading", shadowOf(alert).getMessage());
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            // With no buttons set, every button is hidden. The alert is not cancelable either, so
            // neither a button nor back closes it.
            assertEquals(View.GONE, alert.getButton(button).getVisibility());
        }
        assertFalse(shadowOf(alert).isCancelable());
    }

    @Test
    public void exitLeftButtonQuitsRightButtonOnlyCloses() throws Throwable {
        fromEngine(() -> AndroidPlatform.ExitApplication("Quit?", "Quit", "Play"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Play", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The negative button carries the right-hand label and only dismisses the dialog; the
        // process lives and the activity does not finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(activity.isFinishing());

        fromEngine(() -> AndroidPlatform.ExitApplication("Quit?", "Quit", "Play"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The positive button both finishes the activity and kills the process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void indicatorLayerDimsAndSwallowsTouchesUntilHidden() throws Throwable {
        RelativeLayout layout = ClawActivityCommon.mLayout;
        fromEngine(() -> AndroidPlatform.ShowIndicatorLayer(true));
        // Two shows in a row still leave one dim view and one bar, so showing twice does not stack
        // layers.
        fromEngine(() -> AndroidPlatform.ShowIndicatorLayer(true));
        assertEquals(2, layout.getChildCount());
        View dim = layout.getChildAt(0);
        // The color is ARGB with alpha 0x88 over black, so the game shows through dimmed.
        assertEquals(0x88000000, ((ColorDrawable) dim.getBackground()).getColor());
        long now = SystemClock.uptimeMillis();
        // The dim view consumes the touch, so the game below it receives none while the indicator
        // shows.
        assertTrue(dim.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        ProgressBar bar = (ProgressBar) layout.getChildAt(1);
        assertTrue(bar.isIndeterminate());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) bar.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

        fromEngine(() -> AndroidPlatform.ShowIndicatorLayer(false));
        assertEquals(0, layout.getChildCount());
        // Hiding also clears the static mBar reference.
        assertNull(AndroidPlatform.mBar);
        // A hide that comes before the UI thread has shown the layer still removes it.
        fromEngine(() -> {
            // Both calls run before the main looper idles, so the show is still queued when the
            // hide arrives.
            AndroidPlatform.ShowIndicatorLayer(true);
            AndroidPlatform.ShowIndicatorLayer(false);
        });
        assertEquals(0, layout.getChildCount());
        fromEngine(() -> AndroidPlatform.ShowIndicatorLayer(true));
        assertEquals(2, layout.getChildCount());
        // A later show works again, and mBar points at the new bar.
        assertSame(AndroidPlatform.mBar, layout.getChildAt(1));
    }

    @Test
    public void subscriberCountryCodeIsTheFirstThreeDigits() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("310260000000000");
        // The code is the first three digits of the subscriber id. A null id gives an empty string
        // rather than an exception.
        assertEquals("310", AndroidPlatform.GetSubscriberMCC());
        shadowOf(tm).setSubscriberId(null);
        assertEquals("", AndroidPlatform.GetSubscriberMCC());
    }

    @Test
    public void closeMovesTheTaskToTheBack() throws Throwable {
        fromEngine(AndroidPlatform::DoClose);
        // Closing only moves the task to the back; the activity does not finish.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guidLocationsHoldExternalStorageOnlyWhileMounted() {
        String files = activity.getFilesDir().getAbsolutePath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // While external storage is mounted, its app-specific files directory comes first. Then
        // comes the internal files directory, then an empty string as the last entry.
        assertEquals(Arrays.asList(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/com.norlania.aiw/files", files, ""), Common.listGuidSaveLocations(activity));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(Arrays.asList(files, ""), Common.listGuidSaveLocations(activity));
    }
}
