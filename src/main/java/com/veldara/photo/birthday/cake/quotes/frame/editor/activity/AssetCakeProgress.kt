/*
 * Creates and shows a non-cancellable progress dialog and stores it in a shared static field, so
 * that finishAssetCakeLoading can dismiss it.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog

internal fun BDayCakeActivity.showProgressDialog() {
  BDayCakeActivity.progressDialog2 = ProgressDialog(activityContext)
  BDayCakeActivity.progressDialog2!!.apply {
    setMessage("Please Wait")
    setCancelable(false)
    show()
  }
}
