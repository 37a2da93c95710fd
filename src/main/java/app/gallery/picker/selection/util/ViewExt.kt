// The view helpers of app.ui.viewext.ViewExtKt under the package name its callers import.
package app.gallery.picker.selection.util

import android.content.res.Resources
import app.ui.viewext.ViewExtKt

fun Int.dpToPx(resources: Resources): Int = ViewExtKt.dpToPx(this, resources)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, resources: Resources): Int = ViewExtKt.dpToPx(dp, resources)

fun Resources.dpToPx(dp: Int): Int = ViewExtKt.dpToPx(dp, this)

@JvmName("dpToPxIn")
fun dpToPx(resources: Resources, dp: Int): Int = ViewExtKt.dpToPx(dp, resources)
