/*
 * Handles both the boot broadcast and its own alarms. After boot it only sets the next alarm. On
 * any other delivery it runs at most once per calendar day: it records the day in AppPrefs,
 * schedules the day's notifications through NotificationScheduler and sets the following alarm.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.veldara.photo.birthday.cake.quotes.frame.editor.notification.NotificationScheduler;
import app.prefs.AppPrefs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AlarmReceiver extends BroadcastReceiver {
    public String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The boot action is matched ignoring case, and an intent with no action takes the daily
        // path.
        if (action == null || !StringsKt.equals(action, Intent.ACTION_BOOT_COMPLETED, true)) {
            Log.d(this.tag, "onReceive: ");
            // Day-month-year text with no time part, so the stored value changes only when the
            // calendar day changes.
            String format = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
            // A further delivery with today's date already stored schedules nothing.
            if (Intrinsics.areEqual(AppPrefs.INSTANCE.getString(context, "current_date"), format)) {
                return;
            }
            // The date is stored before scheduling, so any later delivery that day returns at the
            // check above.
            AppPrefs.INSTANCE.putString(context, "current_date", format);
            NotificationScheduler.INSTANCE.scheduleNotifications(context);
            new SimpleDateFormat("dd-MMM-yyyy");
            Calendar instance = Calendar.getInstance();
            // HOUR runs from 0 to 11, and adding 12 after noon gives the 24-hour hour used in the
            // log below; for example, 3 PM gives 15.
            int i = instance.get(Calendar.HOUR);
            if (instance.get(Calendar.AM_PM) == Calendar.PM) {
                i += 12;
            }
            Log.d("NotificationScheduler", "onReceive: " + i + "  " + Calendar.getInstance().get(Calendar.MINUTE));
            NotificationScheduler.INSTANCE.scheduleAlarm(context, AlarmReceiver.class, 24, 2);
            return;
        }
        Log.d(this.tag, "onReceive: BOOT_COMPLETED");
        Calendar instance2 = Calendar.getInstance();
        int i2 = instance2.get(Calendar.HOUR);
        if (instance2.get(Calendar.AM_PM) == Calendar.PM) {
            i2 += 12;
        }
        // After boot the next alarm is set two minutes from now.
        NotificationScheduler.INSTANCE.scheduleAlarm(context, AlarmReceiver.class, 0, 2);
    }
}
