/*
 * Schedules a local notification and checks the alarm that holds it. It then fires the alarm,
 * checks the notification the receiver posts, and cancels it. The numbers passed to schedule are
 * the delay in seconds, the tag, and the repeat interval in seconds, as the asserted alarm times
 * show.
 */
package com.norlania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.norlania.aiw.GameTestBase;
import com.norlania.aiw.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalNotificationTest extends GameTestBase {

    @Test
    public void scheduledNotificationShowsWhenTheAlarmFiresAndCancelRemovesIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        LocalNotification.schedule("Energy", "Your energy is full", 90, 7, 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 90 seconds give a trigger 90000 ms ahead; 5 seconds of slack covers the time the call
        // itself took.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 90000) < 5000);
        assertEquals(0, alarm.getIntervalMs());

        LocalNotification.schedule("Energy", "Come back", 90, 7, 86400);
        // Scheduling the same tag again replaces its alarm rather than adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(86400000L, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // The notification's id is the tag, 7.
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        LocalNotification.cancel(7);
        // Cancelling by tag removes the pending alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
