/*
 * Suspending loader that shows a progress dialog on the main thread, waits for cake setup and
 * builds the cake params. It then fills the colour lists and calls finishAssetCakeLoading back on
 * the main thread.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.graphics.Color
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BDayCakeActivity.loadAssetCake() {
  withContext(Dispatchers.Main) {
    showProgressDialog()
  }

  awaitCakeSetup()

  // Stop early when the loading job was cancelled in the meantime
  if (loadJob!!.isCancelled) return

  initCakeParams()

  if (loadJob!!.isCancelled) return

  val arrColorList = resources.getStringArray(R.array.colors)
  // White is added only to colorList, so colorList ends with one entry more than colorThumbList.
  // For example, three array codes give four colours and three thumbnails.
  colorList!!.add(Color.WHITE)
  arrColorList.forEach { code ->
    colorList!!.add(Color.parseColor(code))
    colorThumbList!!.add(Color.parseColor(code))
  }

  withContext(Dispatchers.Main) {
    finishAssetCakeLoading()
  }
}
