/*
 * Runnable that, when run, asks its activity to refresh the cake view.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

internal class ActivityResultRunnable(
  private val activity: BDayCakeActivity
) : Runnable {
  override fun run() {
    activity.refreshCakeView()
  }
}
