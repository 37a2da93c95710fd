/*
 * After the device finishes booting, schedules a repeating wake-up alarm that broadcasts to
 * NotificationBroadcast. It fires first at the next 15:30 and then about every three days, and the
 * alarm manager decides the exact delivery times.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Calendar

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            scheduleAlarm(context)
        }
    }

    fun scheduleAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarmTime = Calendar.getInstance()

        // Define the alarm time
        alarmTime[Calendar.HOUR_OF_DAY] = 15
        // Seconds and milliseconds keep their current values. If 15:30 has already passed today,
        // the start time moves on to 15:30 tomorrow.
        alarmTime[Calendar.MINUTE] = 30
        if (alarmTime.timeInMillis <= System.currentTimeMillis()) {
            // Calendar.add carries the overflow into month and year, so adding a day to 31
            // December gives 1 January of the next year.
            alarmTime.add(Calendar.DAY_OF_MONTH, 1)
        }

        val alarmIntent = Intent(context, NotificationBroadcast::class.java)

        // Request code 0 and an equal intent give the same PendingIntent on every call, so
        // scheduling again replaces the earlier alarm instead of adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE)

        // Set the alarm
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            alarmTime.timeInMillis,
            AlarmManager.INTERVAL_DAY * 3,
            pendingIntent
        )
    }
}
