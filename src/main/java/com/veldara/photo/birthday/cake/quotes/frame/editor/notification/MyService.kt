/*
 * A service that, on creation, schedules the same repeating 15:30 alarm toward
 * NotificationBroadcast as the boot receiver does; it does no other work and cannot be bound.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.Calendar

class MyService() : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        scheduleAlarm()
    }

    /**
     * Scheduling happens only in onCreate, so further start requests to a running instance do not
     * reschedule, and START_NOT_STICKY means the system does not recreate the service after
     * killing it.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    fun scheduleAlarm() {
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
        val alarmTime = Calendar.getInstance()

        // Define the alarm time
        alarmTime[Calendar.HOUR_OF_DAY] = 15
        // Only hour and minute change. A time already past today is moved to the same time
        // tomorrow.
        alarmTime[Calendar.MINUTE] = 30
        if (alarmTime.timeInMillis <= System.currentTimeMillis()) {
            alarmTime.add(Calendar.DAY_OF_YEAR, 1)
        }

        val alarmIntent = Intent(this, NotificationBroadcast::class.java)

        // This matches the PendingIntent built in BootReceiver, so whichever of the two runs last
        // sets the single alarm.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE)

        // Set the alarm
        alarmManager?.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            alarmTime.timeInMillis,
            AlarmManager.INTERVAL_DAY * 3,
            pendingIntent
        )
    }


}
