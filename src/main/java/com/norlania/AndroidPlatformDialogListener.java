/*
 * Handles button presses on the dialogs built in AndroidPlatform: positive kills the process,
 * negative only closes the dialog, and neutral reports the close to native code.
 */
package com.norlania;

import android.content.DialogInterface;

import com.Nornetia.Android.ClawActivityCommon;

class AndroidPlatformDialogListener implements android.content.DialogInterface.OnClickListener
{
	public void onClick(DialogInterface dialog, int which)
	{
		// Drops the static reference held by AndroidPlatform, whichever button was pressed.
		AndroidPlatform.s_dialogListener = null;

		switch(which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				// Quit has been hit.
				android.os.Process.killProcess(android.os.Process.myPid());
				ClawActivityCommon.mActivity.finish();
				break;
				
			case DialogInterface.BUTTON_NEGATIVE:
				// Not quitting - close the dialog and let the user continue.
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				nativeAlertBoxCloseHandler();
				break;
		}
	}

	public static native void nativeAlertBoxCloseHandler();
}
