// The view helpers of app.ui.viewext.ViewExtKt under the package name its callers import.
package com.foundation.android.view.ext

import android.view.View
import app.ui.viewext.ViewExtKt

fun View.hideView(permanent: Boolean = false): Int = ViewExtKt.hideView(this, permanent)

@JvmName("hideViewOf")
fun hideView(view: View, permanent: Boolean = false): Int = ViewExtKt.hideView(view, permanent)
