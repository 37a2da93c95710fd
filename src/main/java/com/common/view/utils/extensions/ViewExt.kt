// The view helpers of app.ui.viewext.ViewExtKt under the package name its callers import.
package com.common.view.utils.extensions

import android.view.View
import app.ui.viewext.ViewExtKt

fun View.hideView(permanent: Boolean = false): Int = ViewExtKt.hideView(this, permanent)

@JvmName("hideViewOf")
fun hideView(view: View, permanent: Boolean = false): Int = ViewExtKt.hideView(view, permanent)

fun View.showView() = ViewExtKt.showView(this)

@JvmName("showViewOf")
fun showView(view: View) = ViewExtKt.showView(view)
