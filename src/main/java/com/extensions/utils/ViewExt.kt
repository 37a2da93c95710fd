// The view helpers of app.ui.viewext.ViewExtKt under the package name its callers import.
package com.extensions.utils

import android.content.Context
import app.ui.viewext.ViewExtKt

fun Context.showToast(message: String, duration: Int = 0) = ViewExtKt.showToast(this, message, duration)

@JvmName("showToastOf")
fun showToast(context: Context, message: String, duration: Int = 0) = ViewExtKt.showToast(context, message, duration)
