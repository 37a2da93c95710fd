package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.Dialog
import android.view.View

internal class DismissClickListener(
  private val dialog: Dialog
) : View.OnClickListener {
  override fun onClick(view: View?) {
    // Used as a click handler that closes its dialog.
    dialog.dismiss()
  }
}
