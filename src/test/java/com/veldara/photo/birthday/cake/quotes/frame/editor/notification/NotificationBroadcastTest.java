/*
 * Follows the path from boot to notification in one test. BootReceiver is called directly with
 * ACTION_BOOT_COMPLETED, and the alarm it set is read from Robolectric's AlarmManager shadow. That
 * alarm's saved intent is passed to NotificationBroadcast.onReceive, as firing the alarm would.
 * The test then checks the posted notification, its channel and the activity its tap opens.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootSetsTheThreeDayAlarmWhoseBroadcastPostsTheNotification() {
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The repeat interval must be 3 × 86,400,000 = 259,200,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 3, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationBroadcast.class.getName(), fired.getComponent().getClassName());

        // Robolectric does not fire alarms as time passes, so the receiver is invoked by hand with
        // the alarm's intent.
        new NotificationBroadcast().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted.
        assertEquals(1, posted.size());
        assertEquals("Click Here", shadowOf(posted.get(0)).getContentTitle().toString());
        assertNotNull(manager.getNotificationChannel("channel_id"));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
    }
}
