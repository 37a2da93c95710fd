/*
 * Collects asset URLs for the cake photos and their thumbnails and sorts the photo list. It then
 * binds the first cake image on the main thread and registers every photo with adInitializer.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

internal suspend fun BDayCakeActivity.loadCakePhotos() {
  try {
    assets?.list("cake_photo")?.forEach { file ->
      photoCakeList!!.add("file:///android_asset/cake_photo" + File.separator + file)
    }
    assets?.list("cake_photo_thumb")?.forEach { file ->
      photoThumbList!!.add("file:///android_asset/cake_photo_thumb" + File.separator + file)
    }
  } catch (e: IOException) {
    e.printStackTrace()
  }

  // Sorting makes photoCakeList[0], which bindCakeImage reads, the alphabetically first path. The
  // thumbnails keep their listing order.
  photoCakeList?.sort()

  withContext(Dispatchers.Main) {
    bindCakeImage()
  }

  val n = photoCakeList!!.size
  for (i in 0 until n) {
    adInitializer!!.addItem(photoCakeList!![i])
  }
}
