package com.Nornetia.Android;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/** State shared between the host activity and the platform services that native code calls.
 */
public class ClawActivityCommon
{
	/** The running activity. */
	public static Activity mActivity = null;
	/** The activity's content view; the services add their views to it. */
	public static RelativeLayout mLayout = null;

	private static final ArrayList<ClawActivityListener> mListeners = new ArrayList<ClawActivityListener>();

	public static void AddListener(ClawActivityListener listener)
	{
		synchronized (mListeners) {
			mListeners.add(listener);
		}
	}

	/** Called by the activity; hands the result on to every listener. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ArrayList<ClawActivityListener> listeners;
		synchronized (mListeners) {
			listeners = new ArrayList<ClawActivityListener>(mListeners);
		}
		for (ClawActivityListener listener : listeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
