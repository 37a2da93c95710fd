// The view helpers of app.ui.viewext.ViewExtKt under the package name its callers import.
package com.example.videotamplatedemo.ui.viewext

import android.content.Context
import android.view.View
import app.ui.viewext.ViewExtKt

fun View.hideView(permanent: Boolean = false): Int = ViewExtKt.hideView(this, permanent)

@JvmName("hideViewOf")
fun hideView(view: View, permanent: Boolean = false): Int = ViewExtKt.hideView(view, permanent)

/**
 * Hands ViewExtKt a new lambda that passes each clicked view on to action.
 */
fun View.setClickListener(action: (View) -> Unit) = ViewExtKt.setClickListener(this) { action(it) }

/**
 * duration defaults to 0 and goes to ViewExtKt unchanged.
 */
fun Context.showToast(message: String, duration: Int = 0) = ViewExtKt.showToast(this, message, duration)

@JvmName("showToastOf")
fun showToast(context: Context, message: String, duration: Int = 0) = ViewExtKt.showToast(context, message, duration)

fun View.showView() = ViewExtKt.showView(this)

@JvmName("showViewOf")
fun showView(view: View) = ViewExtKt.showView(view)
