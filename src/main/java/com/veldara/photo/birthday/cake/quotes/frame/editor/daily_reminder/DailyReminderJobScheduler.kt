package com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.os.Build
import com.veldara.photo.birthday.cake.quotes.frame.editor.ads.BannerAdHelper
import app.prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Calendar

class DailyReminderJobScheduler : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        val amPm = Calendar.getInstance()[Calendar.AM_PM]
        val hour = Calendar.getInstance()[Calendar.HOUR]
        val minute = Calendar.getInstance()[Calendar.MINUTE]

        val calendar = Calendar.getInstance()
        // Targets two minutes past midnight tomorrow: add one day, set the time to midnight, then
        // add two minutes. At 14:30 that gives 00:02 next day.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.MINUTE, 2)

        val currentTimeMillis = System.currentTimeMillis()
        val timeInMillis = calendar.timeInMillis
        // Delay until that moment; the deadline allows five more seconds, and job id 1 replaces
        // any pending reminder job.
        val l = timeInMillis - currentTimeMillis
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(
                JobInfo.Builder(
                    1, ComponentName(
                        this,
                        DailyReminderJobScheduler::class.java
                    )
                )
                    .setPersisted(true)
                    .setMinimumLatency(l)
                    .setOverrideDeadline(l + 5000)
                    .build()
            )
        }
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy")
        val instance = Calendar.getInstance()
        val today = simpleDateFormat.format(instance.time)
        // A matching stored date keeps the value and sends nothing, so any further run on the same
        // day is skipped.
        if (AppPrefs.getString2(this, "current_date")?.equals(today) == true) {
            AppPrefs.putString2(this, "current_date", today)
        } else {
            AppPrefs.putString2(this, "current_date", today)
            BannerAdHelper.sendNotificationOnReminder(this)
        }
        // Returning false tells the scheduler the work is already complete.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }
}
