/*
 * Abstract receiver that calls onDayChanged when a time-related broadcast arrives on a different
 * local day from the last one recorded. It is meant to be registered with the filter from
 * createFilter. Because lastDate starts at construction time, the first callback only comes once
 * the date differs from the day the receiver was created.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class DayChangedBroadcastReceiver : BroadcastReceiver() {

    /**
     * Only replaced when a change is detected, so repeated ticks within one day never fire the
     * callback twice.
     */
    var lastDate = Date()

    val dateFormat by lazy { SimpleDateFormat("yyMMdd", Locale.getDefault()) }

    abstract fun onDayChanged()

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val today = Date()
        Log.d("TAG======>>>>", "onReceive: ")
        // The filter also delivers ACTION_TIME_TICK, which is checked along with explicit time or
        // timezone changes so a natural rollover at midnight is noticed.
        if (action == Intent.ACTION_TIME_TICK || action == Intent.ACTION_TIME_CHANGED || action == Intent.ACTION_TIMEZONE_CHANGED) {
            if (!isSameDay(today)) {
                lastDate = today
                onDayChanged()
            }
        }
    }

    /**
     * Compares yyMMdd strings in the default time zone, so two instants on the same local day
     * match whatever their hours.
     */
    fun isSameDay(date: Date): Boolean {
        return dateFormat.format(date) == dateFormat.format(lastDate)
    }

    companion object FilterFactory {
        fun createFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_TIME_TICK)
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
            filter.addAction(Intent.ACTION_TIME_CHANGED)

            return filter
        }
    }
}
