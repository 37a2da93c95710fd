/*
 * Offers extension properties on Activity that each look up one view by id with findViewById
 * whenever read, cast to the declared type.
 */
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// The views of activity_settings, as the removed Kotlin Android Extensions plugin exposed them.
val Activity.back_img: ImageView get() = findViewById(R.id.back_img)
/**
 * Most entries are typed only as View, so callers get View members such as click listeners and
 * visibility but need a cast for anything class-specific.
 */
val Activity.rlMoreApps: View get() = findViewById(R.id.rlMoreApps)
val Activity.rlShareApp: View get() = findViewById(R.id.rlShareApp)
val Activity.rlUpdate: View get() = findViewById(R.id.rlUpdate)
val Activity.rlSubscription: View get() = findViewById(R.id.rlSubscription)
val Activity.rlRateApp: View get() = findViewById(R.id.rlRateApp)
val Activity.btnAd: View get() = findViewById(R.id.btnAd)
val Activity.imgGo: View get() = findViewById(R.id.imgGo)
/**
 * textView19 and txtLatestVersion are TextView, so text can be set through them directly.
 */
val Activity.textView19: TextView get() = findViewById(R.id.textView19)
val Activity.subscribeAnimation: View get() = findViewById(R.id.subscribeAnimation)
val Activity.successAnimation: View get() = findViewById(R.id.successAnimation)
val Activity.failureNewVersion: View get() = findViewById(R.id.failureNewVersion)
val Activity.txtLatestVersion: TextView get() = findViewById(R.id.txtLatestVersion)
