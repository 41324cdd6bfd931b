/*
 * Runs when an alarm set by LocalNotification.schedule fires. It reads the title, message and tag
 * from the broadcast intent, builds a notification and posts it with the tag as its id. On Android
 * O and later it first creates the channel the builder names; creating a channel that already
 * exists again is allowed. The notification opens the launcher activity when tapped and cancels
 * itself then.
 */
package com.norlania;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Shows the notification that LocalNotification.schedule set an alarm for.
 */
public class LocalNotificationReciever extends BroadcastReceiver
{
	private static final String CHANNEL_ID = "local-notifications";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String title = intent.getStringExtra("local-notification-title");
		String message = intent.getStringExtra("local-notification-message");
		// The tag is the notification's id, so a later one with the same tag replaces it.
		int tag = intent.getIntExtra("local-notification-tag", 0);

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist from API 26 on; older builders take no channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}

		int icon = context.getApplicationInfo().icon;
		// An application without an icon reports 0 here, so the system's default app icon is used
		// instead.
		if (icon == 0) {
			icon = android.R.drawable.sym_def_app_icon;
		}

		// Tapping it opens the game's launcher activity.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The tag is the request code, so each tag gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes an existing one.
		PendingIntent content = PendingIntent.getActivity(context, tag, launch, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(icon)
				.setContentIntent(content)
				.setAutoCancel(true);
		nm.notify(tag, builder.build());
	}
}
