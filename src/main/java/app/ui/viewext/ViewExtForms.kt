/*
 * Gives Java callers the class name ViewExtForms for forwarders that pass their arguments,
 * defaults filled in, straight to ViewExtKt. Each plain form needs its own @JvmName because on the
 * JVM it has the same signature as the extension beside it: View.hideView(Boolean) and
 * hideView(View, Boolean) both take (View, boolean).
 */
@file:JvmName("ViewExtForms")

// The Kotlin call forms (extension and plain) of the view helpers in ViewExtKt.
package app.ui.viewext

import android.content.Context
import android.content.res.Resources
import android.view.View

fun View.hideView(permanent: Boolean = false): Int = ViewExtKt.hideView(this, permanent)

@JvmName("hideViewOf")
fun hideView(view: View, permanent: Boolean = false): Int = ViewExtKt.hideView(view, permanent)

fun View.showView() = ViewExtKt.showView(this)

@JvmName("showViewOf")
fun showView(view: View) = ViewExtKt.showView(view)

fun Context.showToast(message: String, duration: Int = 0) = ViewExtKt.showToast(this, message, duration)

@JvmName("showToastOf")
fun showToast(context: Context, message: String, duration: Int = 0) = ViewExtKt.showToast(context, message, duration)

fun Int.dpToPx(resources: Resources): Int = ViewExtKt.dpToPx(this, resources)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int, resources: Resources): Int = ViewExtKt.dpToPx(dp, resources)

fun Resources.dpToPx(dp: Int): Int = ViewExtKt.dpToPx(dp, this)

/**
 * Resources.dpToPx(dp) takes its arguments in the other order, yet both reach ViewExtKt.dpToPx(dp,
 * resources).
 */
@JvmName("dpToPxIn")
fun dpToPx(resources: Resources, dp: Int): Int = ViewExtKt.dpToPx(dp, resources)

fun View.setClickListener(action: (View) -> Unit) = ViewExtKt.setClickListener(this) { action(it) }
