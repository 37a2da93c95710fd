/*
 * Once created, registers a day-change receiver whose callback asks NotificationScheduler to
 * schedule notifications with the application context. Notifications are therefore rescheduled
 * whenever the day changes while the service is alive.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.veldara.photo.birthday.cake.quotes.frame.editor.notification.NotificationScheduler;

public final class BroadcastService extends Service {

    public final void registerDayChangeReceiver() {
        registerReceiver(new DayChangedBroadcastReceiver() {
            @Override
            public void onDayChanged() {
                Log.d("TAG======>>>>", "onDayChanged: Changed");
                NotificationScheduler notificationScheduler = NotificationScheduler.INSTANCE;
                Context applicationContext = BroadcastService.this.getApplicationContext();
                notificationScheduler.scheduleNotifications(applicationContext);
            }
        }, DayChangedBroadcastReceiver.FilterFactory.createFilter());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only useful when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens once per service instance, here in onCreate, not on each start
        // command.
        registerDayChangeReceiver();
    }

    @Override
    public void onDestroy() {
    }
}
