/*
 * Click listener that closes the given dialog, whichever view was clicked.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.Dialog
import android.view.View

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
  override fun onClick(view: View?) {
    dialog.dismiss()
  }
}
