/*
 * Robolectric tests for AlarmReceiver's daily birthday tick. addReminder stores a birth date in
 * ReminderDatabase as a d/M/yyyy string; onReceive is then called directly with a plain intent or
 * with ACTION_BOOT_COMPLETED. The tests read the notifications through NotificationManager's
 * shadow and the next alarm through AlarmManager's shadow. They expect one notification for a
 * reminder whose day and month are today's, none otherwise, and none on a second tick the same
 * day. After a tick the next alarm must be a day and two minutes ahead; after boot, two minutes
 * ahead.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veldara.photo.birthday.cake.quotes.frame.editor.model.ReminderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import app.database.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void addReminder(String name, Calendar birth) {
        // Stored as ReminderFragment stores it: the birth date as typed, d/M/yyyy.
        String typed = birth.get(Calendar.DAY_OF_MONTH) + "/" + (birth.get(Calendar.MONTH) + 1) + "/" + birth.get(Calendar.YEAR);
        // try-with-resources closes the database right after the one insert, before onReceive
        // reads reminders.
        try (ReminderDatabase db = new ReminderDatabase(app)) {
            db.insertReminder(new ReminderModel(name, typed, typed, false));
        }
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dailyTickPostsOneNotificationForTheBirthdayDueTodayAndRearms() {
        Calendar born = Calendar.getInstance();
        // Same month and day as today, thirty years back, so this reminder is due today.
        born.add(Calendar.YEAR, -30);
        addReminder("Alice", born);
        Calendar other = Calendar.getInstance();
        other.add(Calendar.YEAR, -20);
        // Forty days further on in the year, so this one is not due today.
        other.add(Calendar.DAY_OF_YEAR, 40);
        addReminder("Bob", other);

        // Read before onReceive, so the measured delay can only overstate the offset the receiver
        // used, never understate it.
        long before = System.currentTimeMillis();
        new AlarmReceiver().onReceive(app, new Intent());

        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        String text = shadowOf(notifications.get(0)).getContentText().toString();
        assertTrue(text, text.contains("Alice"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        long delay = next.triggerAtTime - before;
        // The window is [86,520,000, 86,580,000) ms, that is 24 h 2 min up to 24 h 3 min after
        // before.
        assertTrue(String.valueOf(delay), delay >= (24 * 60 + 2) * 60_000L && delay < (24 * 60 + 3) * 60_000L);
        // The alarm's PendingIntent must point back at AlarmReceiver so the tick repeats.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noBirthdayTodayPostsNothing() {
        Calendar other = Calendar.getInstance();
        other.add(Calendar.YEAR, -20);
        // Three days earlier in the year, already past today.
        other.add(Calendar.DAY_OF_YEAR, -3);
        addReminder("Bob", other);

        new AlarmReceiver().onReceive(app, new Intent());

        assertEquals(0, posted().size());
    }

    @Test
    public void secondTickOnTheSameDayPostsNothingAndBootRearms() {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        addReminder("Alice", born);
        new AlarmReceiver().onReceive(app, new Intent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears what the first tick posted, so the next check counts only the second tick's
        // notifications.
        manager.cancelAll();

        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(0, posted().size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Emptying the shadow's list means a non-null next alarm below can only come from the boot
        // intent.
        alarms.getScheduledAlarms().clear();
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void bootSetsTheNextAlarmTwoMinutesAhead() {
        long before = System.currentTimeMillis();
        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm next =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        long delay = next.triggerAtTime - before;
        // 120,000 up to 180,000 ms after before.
        assertTrue(String.valueOf(delay), delay >= 2 * 60_000L && delay < 3 * 60_000L);
    }
}
