/*
 * Two static entry points that share only the PendingIntent mutability flag. scheduleNotifications
 * reads every reminder, keeps those whose day and month equal today's, and posts one notification
 * per match; scheduleAlarm sets a single wake-up broadcast to a caller-named receiver. Neither
 * schedules itself again.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.notification

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.database.ReminderDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import java.util.Calendar

/**
 * Birthday reminders: posts a notification for each stored reminder whose birthday is today, and
 * arms the daily tick. HomeActivity knows it as AlarmScheduler.
 */
object NotificationScheduler {
    const val CHANNEL_ID = "birthday_reminder"

    /**
     * FLAG_IMMUTABLE exists from API 23; older versions get no extra flag.
     */
    private val immutable = if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0

    /** Birth dates are stored as typed, d/M/yyyy; the day and month are compared with today. */
    @JvmStatic
    fun scheduleNotifications(context: Context) {
        val today = Calendar.getInstance()
        // use closes the database once the list is read.
        val due = ReminderDatabase(context).use { it.reminders }.filter {
            val parts = it.birthdate?.split("/") ?: return@filter false
            // For "5/3/1990" on 5 March this matches, since Calendar.MONTH counts from 0 and is
            // raised by 1. "05/03/1990" matches too, as toIntOrNull drops the leading zero. A
            // malformed part gives null and never matches.
            parts.size == 3 && parts[0].toIntOrNull() == today[Calendar.DAY_OF_MONTH] &&
                parts[1].toIntOrNull() == today[Calendar.MONTH] + 1
        }
        // Nothing due means no channel is created and nothing is posted.
        if (due.isEmpty()) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Birthday Reminders", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        for (reminder in due) {
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder_notification)
                .setContentTitle("Birthday Reminder")
                .setContentText("Today is ${reminder.name}'s birthday. Send your wishes!")
                .setAutoCancel(true)
            if (launch != null) {
                // The reminder id as request code keeps each notification's PendingIntent
                // distinct. Without a launch intent, tapping does nothing.
                builder.setContentIntent(PendingIntent.getActivity(context, reminder.id, launch, immutable))
            }
            // A fixed offset plus the id means running again the same day replaces each
            // notification rather than adding a copy.
            manager.notify(1000 + reminder.id, builder.build())
        }
    }

    /** Sets a one-time alarm [hour] hours and [minute] minutes from now that broadcasts to [receiver]. */
    @JvmStatic
    fun scheduleAlarm(context: Context, receiver: Class<*>, hour: Int, minute: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Request code 0 with FLAG_UPDATE_CURRENT means a new call for the same receiver replaces
        // the earlier pending alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(context, receiver), PendingIntent.FLAG_UPDATE_CURRENT or immutable
        )
        // The delay is relative to now, not a clock time; hour 24 and minute 0 give 86,400,000 ms,
        // one day ahead.
        val at = System.currentTimeMillis() + (hour * 60L + minute) * 60_000L
        if (Build.VERSION.SDK_INT >= 23) {
            // setAndAllowWhileIdle lets the alarm fire even while the device dozes.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, at, pendingIntent)
        }
    }
}
