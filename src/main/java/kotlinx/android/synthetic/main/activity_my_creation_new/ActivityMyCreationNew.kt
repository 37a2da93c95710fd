/*
 * Gives an Activity typed access to views by id. Each property calls findViewById on every read
 * and casts the result to its declared type, so the types must match the layout.
 */
package kotlinx.android.synthetic.main.activity_my_creation_new

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// The views of activity_my_creation_new that MyCreationNewActivity uses by their ids.
val Activity.txtCake: TextView get() = findViewById(R.id.txtCake)
val Activity.txtCard: TextView get() = findViewById(R.id.txtCard)
val Activity.txtStory: TextView get() = findViewById(R.id.txtStory)
val Activity.txtVideo: TextView get() = findViewById(R.id.txtVideo)
/**
 * back_img is also declared in other synthetic packages with other types; which one a caller gets
 * depends on which package it imports.
 */
val Activity.back_img: ImageView get() = findViewById(R.id.back_img)
val Activity.share_img: ImageView get() = findViewById(R.id.share_img)
val Activity.remove_ads: ImageView get() = findViewById(R.id.remove_ads)
val Activity.tvUseApp: TextView get() = findViewById(R.id.tvUseApp)
val Activity.root_offline_ad: View get() = findViewById(R.id.root_offline_ad)
val Activity.imageView13: ImageView get() = findViewById(R.id.imageView13)
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
