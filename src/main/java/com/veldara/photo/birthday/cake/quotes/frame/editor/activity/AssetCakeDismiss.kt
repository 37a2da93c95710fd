/*
 * Completes asset cake loading on the main thread: unless the load job was cancelled, it sets up
 * the UI and dismisses the progress dialog.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

internal fun BDayCakeActivity.finishAssetCakeLoading() {
  if (loadJob!!.isCancelled) return
  initListeners()
  initCakeList()
  initPhotoList()
  initBottomBar()
  BDayCakeActivity.progressDialog2!!.dismiss()
}
