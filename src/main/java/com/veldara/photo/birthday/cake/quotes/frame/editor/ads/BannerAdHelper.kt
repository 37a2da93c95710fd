/*
 * Keeps the one entry point in a Kotlin object.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.ads

import android.content.Context
import com.veldara.photo.birthday.cake.quotes.frame.editor.notification.NotificationScheduler

/** DailyReminderJobScheduler's entry to the birthday notifications. */
object BannerAdHelper {
    @JvmStatic
    fun sendNotificationOnReminder(context: Context) = NotificationScheduler.scheduleNotifications(context)
}
