/*
 * Schedules and cancels alarms that broadcast to LocalNotificationReciever with a title, message
 * and tag. The tag is also the PendingIntent request code. Scheduling again with the same tag
 * therefore replaces the earlier alarm, and cancel(tag) finds that alarm by building a matching
 * intent.
 */
package com.norlania;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.Nornetia.Android.ClawActivityCommon;

import java.util.Calendar;

public class LocalNotification
{
	public static void schedule(String title, String message, int delay, int tag, int repeat, Context context)
	{
		// When to fire -- now plus the delay in seconds
		Calendar cal = Calendar.getInstance();
		// delay is in seconds; delay 60 sets the trigger one minute after the current wall-clock
		// time.
		cal.add(Calendar.SECOND, delay);

		Intent intent = new Intent(context, LocalNotificationReciever.class);
		intent.putExtra("local-notification-title", title);
		intent.putExtra("local-notification-message", message);
		intent.putExtra("local-notification-tag", tag);

		PendingIntent sender = PendingIntent.getBroadcast(context, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if( repeat > 0 )
		{
			// repeat is also in seconds and is widened to long before multiplying, so repeat 3600
			// gives an interval of 3600000 ms without int overflow.
			am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeat * 1000L, sender);
		}
		else
		{
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
		}
	}
	
	public static void schedule(String title, String message, int delay, int tag, int repeat)
	{
		schedule(title, message, delay, tag, repeat, ClawActivityCommon.mActivity);
	}
	
	public static void cancel(int tag)
	{
		Intent intent = new Intent(ClawActivityCommon.mActivity, LocalNotificationReciever.class);
		// Intent matching ignores extras, so this intent matches the one set with the same tag
		// even though it carries no title or message.
		PendingIntent sender = PendingIntent.getBroadcast(ClawActivityCommon.mActivity, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)ClawActivityCommon.mActivity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}

	private static native void setEnabled(boolean enable);
}
