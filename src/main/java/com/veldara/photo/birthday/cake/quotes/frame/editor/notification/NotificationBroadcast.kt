/*
 * Posts a reminder notification each time its broadcast arrives, and the repeating alarm is what
 * sends that broadcast. On Android O and later it first creates the channel the notification goes
 * to. It then builds text with emoji characters made from the stored code points and a tap action
 * that opens HomeActivity. The fixed notification id 1 makes each post replace the previous
 * reminder rather than stack.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.HomeActivity

class NotificationBroadcast : BroadcastReceiver() {


    private var logEmoji: String? = null
    private var firstEmoji: String? = null
    private var secondEmoji: String? = null
    private var thirdEmoji: String? = null
    var logEmojiCode = 0x2764
    var extraEmojiCodeB = 0x1F3DE
    var extraEmojiCodeC = 0x1F4F7
    var firstEmojiCode = 0x2764
    var secondEmojiCode = 0x1F609
    var thirdEmojiCode = 0x1F60D

    /**
     * Character.toChars returns one char for code points up to 0xFFFF and a surrogate pair above
     * it, so 0x2764 becomes a one-char string and 0x1F609 a two-char one.
     */
    fun codePointToString(codePoint: Int): String {
        val chars = Character.toChars(codePoint)
        return String(chars)
    }


    fun showNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "channel_id"
            val channelName = "Notification Channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance)

            channel.enableLights(true)
            channel.enableVibration(true)
            channel.lightColor = Color.GREEN
            // The first value is a delay and the rest alternate between vibrating and pausing:
            // wait 500 ms, vibrate 500, pause 500, vibrate 500, pause 500.
            channel.vibrationPattern = longArrayOf(500, 500, 500, 500, 500)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            // Creating a channel whose id already exists does not change its lights, vibration or
            // importance, so edits above only reach devices where the channel was not created yet.
            notificationManager.createNotificationChannel(channel)
            Log.d(
                "NotificationBroadcast",
                "onReceive: " + notificationManager.getNotificationChannel(channelId)
            )
        }

        // This must match the channel id created above so the notification lands in that channel
        // on API 26 and later; older versions ignore it.
        val channel = NotificationCompat.Builder(context, "channel_id")
        val intent2 = Intent(context, HomeActivity::class.java)
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap opens HomeActivity a
        // single time per posted reminder.
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        Log.d("NotificationBroadcast", "onReceive: Hello" + logEmoji.toString())
        logEmoji = codePointToString(logEmojiCode)
        codePointToString(extraEmojiCodeB)
        codePointToString(extraEmojiCodeC)
        firstEmoji = codePointToString(firstEmojiCode)
        secondEmoji = codePointToString(secondEmojiCode)
        thirdEmoji = codePointToString(thirdEmojiCode)
        channel.setSmallIcon(com.veldara.photo.birthday.cake.quotes.frame.editor.R.drawable.ic_reminder_notification).setAutoCancel(true).setPriority(-1).setContentIntent(pendingIntent)
            .setContentText("Hi Buddy, I Know You Are In Love" + firstEmoji + " With Your Name, Right??" + secondEmoji + "\nNow Make It More Beautiful With Emojies at Emoji Letter Maker" + thirdEmoji + ".")
        channel.setStyle(
            NotificationCompat.BigTextStyle()
                .bigText("Hi Buddy, I Know You Are In Love" + firstEmoji + " With Your Name, Right??" + secondEmoji + "\nNow Make It More Beautiful With Emojies at Emoji Letter Maker" + thirdEmoji + ".")
        )
        channel.setContentTitle("Click Here").priority = 5
        notificationManager.notify(1, channel.build())

    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("NotificationBroadcast", "onReceive: ")

        showNotification(context)

    }
}
