/*
 * Maps ids of one layout to typed properties on Activity. Every read repeats the findViewById
 * lookup and casts to the declared type.
 */
package kotlinx.android.synthetic.main.activity_template

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// Views of activity_template, as the Kotlin Android Extensions plugin gave them.
val Activity.recyclerViewTemplate: RecyclerView get() = findViewById(R.id.recyclerViewTemplate)
val Activity.progressBar10: ProgressBar get() = findViewById(R.id.progressBar10)
val Activity.cl_not_found: View get() = findViewById(R.id.cl_not_found)
val Activity.back_img: View get() = findViewById(R.id.back_img)
val Activity.btnRetry: View get() = findViewById(R.id.btnRetry)
/**
 * native_ad_container is a FrameLayout, so callers can add or remove child views in it without a
 * cast.
 */
val Activity.native_ad_container: FrameLayout get() = findViewById(R.id.native_ad_container)
