package com.norlania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivityCommon;

/** Platform services for the native code: device info, dialogs,
 * the progress indicator and closing the app.
 */
public class AndroidPlatform
{
	static {
		// Loaded when this class initializes; the native methods here and in the dialog listener
		// need it.
		System.loadLibrary("ClawApp");
	}

	/**The UI thread handler allows other threads to schedule tasks to be executed
	 * as part of the UI thread's event loop.
	 */
	public static Handler mMainThreadHandler = null;
	/** Reference to a simple progress bar, created when ShowIndicatorLayer() is called
	 * with visible==true and removed on the next call with visible==false.
	 */
	public static ProgressBar mBar = null;
	/** Reference to a dimmed sheet view that appears behind the spinner.
	 */
	public static View mBarBackground = null;


	/**Creates the handler for the calling thread.
	 */
	public static void Init() {
		// Handler binds to the calling thread's Looper, so call this from the UI thread.
		mMainThreadHandler = new Handler();
	}

	/*
	 * Get the device name
	 */

	public static String GetDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the brand: manufacturer "Acme", model "Acme X1" gives "Acme X1", not
		// "Acme Acme X1". The match is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return model;
		}
		else {
			return manufacturer + " " + model;
		}
	}

	/*
	 * Get the device model
	 */
	public static String GetDeviceId()
	{
		return Build.MODEL;
	}

	/**
	 * Holds only the listener of the latest dialog; it is cleared when any button is clicked.
	 */
	static AndroidPlatformDialogListener s_dialogListener;

	/*
	 * Display a message box
	*/
	public static void DisplayMessageBox(final String msg)
	{
		// The box cannot be cancelled, so OK is the only way out. It reports the close to native
		// code.
		Runnable r = new Runnable() { public void run() {
			s_dialogListener = new AndroidPlatformDialogListener();
			AlertDialog.Builder builder = new AlertDialog.Builder(ClawActivityCommon.mActivity);
			builder.setMessage(msg);
			builder.setCancelable(false);
			builder.setNeutralButton("OK", s_dialogListener);
			AlertDialog alert = builder.create();
			alert.show();

		}};
		ClawActivityCommon.mActivity.runOnUiThread(r);
	}

	/**
	 * Can be closed with back as well as OK; both paths call the native close handler once.
	 */
	public static void OpenDialog(final String msg) {
		Runnable r = new Runnable() { public void run() {
			s_dialogListener = new AndroidPlatformDialogListener();
			AlertDialog.Builder builder = new AlertDialog.Builder(ClawActivityCommon.mActivity);
			builder.setMessage(msg);
			builder.setCancelable(true);
			builder.setNeutralButton("OK", s_dialogListener);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					AndroidPlatformDialogListener.nativeAlertBoxCloseHandler();
				}
			});
			AlertDialog alert = builder.create();
			// Touches outside do not close it, so native code is told only through OK or back.
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		}};
		ClawActivityCommon.mActivity.runOnUiThread(r);
	}

	/*
	 * Display a message box without buttons
	*/
	public static void DisplayAlertMessageBox(final String msg)
	{
		// No buttons and not cancelable, so nothing in this code dismisses it.
		Runnable r = new Runnable() { public void run() {
			s_dialogListener = new AndroidPlatformDialogListener();
			AlertDialog.Builder builder = new AlertDialog.Builder(ClawActivityCommon.mActivity);
			builder.setMessage(msg);
			builder.setCancelable(false);

			AlertDialog alert = builder.create();
			alert.show();

		}};
		ClawActivityCommon.mActivity.runOnUiThread(r);
	}

	/*
	 * Quit or continue the game dialog
	*/
	public static void ExitApplication(final String msg, final String leftButton, final String rightButton)
	{
		Runnable r = new Runnable() { public void run() {
			s_dialogListener = new AndroidPlatformDialogListener();
			AlertDialog.Builder builder = new AlertDialog.Builder(ClawActivityCommon.mActivity);
			builder.setMessage(msg);
			builder.setCancelable(false);
			// The left button is the positive one and kills the process; the right one only closes
			// the dialog.
			builder.setPositiveButton(leftButton, s_dialogListener);
			builder.setNegativeButton(rightButton, s_dialogListener);
			AlertDialog alert = builder.create();
			alert.show();

		}};
		ClawActivityCommon.mActivity.runOnUiThread(r);
	}

	public static native void sendPushNotificationRegisterIdToken(String token);

	
	/*
	 * Show or hide the 'progress indicator' layer.
	 */
	public static void ShowIndicatorLayer(final boolean visible)
	{
		// A show while already shown, or a hide with nothing shown, does nothing. mBar is only
		// read and set on the UI thread, which runs the calls in their order.
		if (visible)
		{
			// Create the background layer
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (mBar != null) return;
					mBarBackground = new View(ClawActivityCommon.mActivity);
					// ARGB: alpha 0x88 (136/255, about 53%) over black dims the screen behind the
					// spinner.
					mBarBackground.setBackgroundColor(0x88000000);
					ClawActivityCommon.mLayout.addView(mBarBackground, new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

					// Create the actual progress bar
					mBar = new ProgressBar(ClawActivityCommon.mActivity);
					// Swallow touches so nothing below the layer reacts
					mBarBackground.setOnTouchListener(new View.OnTouchListener()
					{
						
						@Override
						public boolean onTouch(View v, MotionEvent e)
						{
							// Returning true consumes every touch on the layer.
							return true;
						}
					});
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					ClawActivityCommon.mLayout.addView(mBar, lp);
					mBar.setIndeterminate(true);
					mBar.setVisibility(View.VISIBLE);
				}
			});
		}
		else
		{
			ClawActivityCommon.mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (mBar == null) return;
					// Remove the progress bar
					mBar.setVisibility(View.INVISIBLE);
					// mBar is cleared on the UI thread, so a later show call creates a new layer.
					ClawActivityCommon.mLayout.removeView(mBar);
					mBar = null;
					
					// Remove the backing layer for the bar
					mBarBackground.setVisibility(View.INVISIBLE);
					ClawActivityCommon.mLayout.removeView(mBarBackground);
					mBarBackground = null;
				}
			});
		}
	}

	/*
	 * Get the sim card's MCC which is the first 3 digits of the 
	 * International Mobile Subscriber Identity (IMSI) of the phone
	 */
	public static String GetSubscriberMCC()
	{
		TelephonyManager tm = (TelephonyManager)ClawActivityCommon.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		// With no SIM id, an empty string is returned instead of an MCC.
		if((subscriberId == null) || (subscriberId.length() == 0))
		{
			return "";
		}
		
		return subscriberId.substring(0, 3);
	}

	/*
	 * Send the app to the background.
	 */
	public static void DoClose()
	{
		ClawActivityCommon.mActivity.runOnUiThread(new Runnable() { public void run() {
			// Sends the task to the back without finishing the activity; the process keeps
			// running.
			ClawActivityCommon.mActivity.moveTaskToBack(true);
		}});
	}
}
