package com.veldara.photo.birthday.cake.quotes.frame.editor.alarm

import com.veldara.photo.birthday.cake.quotes.frame.editor.notification.NotificationScheduler

/** HomeActivity's name for the one reminder scheduler. */
typealias AlarmScheduler = NotificationScheduler
