/*
 * Loads the asset lists, stickers and color lists on the IO dispatcher while a non-cancelable
 * progress dialog is shown, then binds them on the main thread. The dialog goes up before any
 * loading, the lists are filled before any adapter is set up, and the finally block takes the
 * dialog down on success, failure or cancellation. The first card background is loaded into the
 * cake image with ImageLoadListener, which hides the spinner.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

suspend fun BdayCardNewActivity.runTask() {
    withContext(Dispatchers.Main) {
        // Kept in the shared companion field, so the finally block can reach the same dialog to
        // dismiss it.
        BdayCardNewActivity.progressDialog = ProgressDialog(this@runTask)
        BdayCardNewActivity.progressDialog!!.setMessage("Please Wait")
        BdayCardNewActivity.progressDialog!!.setCancelable(false)
        BdayCardNewActivity.progressDialog!!.show()
    }

    try {
    // Load the lists off the main thread
    withContext(Dispatchers.IO) {
        BdayCardNewActivity.callLoadAssetLists(this@runTask)
        BdayCardNewActivity.callLoadStickers(this@runTask)

        val colors = resources.getStringArray(R.array.colors)

        // White always comes first in text colors, then one entry per array item. For example,
        // three array entries give four text colors and three font-list entries. A malformed color
        // string makes parseColor throw, which skips to the finally block.
        BdayCardNewActivity.getTextColors(this@runTask)!!.add(Color.WHITE)
        var i = 0
        while (i < colors.size) {
            BdayCardNewActivity.getTextColors(this@runTask)!!.add(Color.parseColor(colors[i]))
            BdayCardNewActivity.getFontList(this@runTask)!!.add(Color.parseColor(colors[i]))
            i++
        }
    }

    // Bind the loaded data to the views
    withContext(Dispatchers.Main) {
        // With no cake names, the preview load and spinner are skipped, but the adapters below are
        // still set up.
        if (BdayCardNewActivity.getCakeNames(this@runTask) != null && BdayCardNewActivity.getCakeNames(this@runTask)!!
                .size > 0
        ) {
            // Shown here and hidden by ImageLoadListener, whether the load succeeds or fails.
            val progressBar4 = findViewById<ProgressBar>(ViewIds.progressBar4) as ProgressBar
            progressBar4.visibility = View.VISIBLE

            if (!isFinishing) {
                try {
                    Glide.with(this@runTask.context)
                        .load(BdayCardNewActivity.getCardBackgrounds(this@runTask)!![0])
                        .listener(ImageLoadListener(this@runTask))
                        .into(
                            (findViewById<View>(ViewIds.cakeImage) as ImageView)
                        )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Runs only after the IO block has returned, so each adapter sees the filled lists.
        BdayCardNewActivity.callSetupCardAdapter(this@runTask)
        BdayCardNewActivity.callSetupStickerListener(this@runTask)
        BdayCardNewActivity.callShowCakeList(this@runTask)
        BdayCardNewActivity.callSetupColorAdapter(this@runTask)
        BdayCardNewActivity.callSetupCakeAdapter(this@runTask)
    }
    } finally {
        // Dismissed after all adapters are set, or when an earlier step fails or is cancelled;
        // a destroyed screen's window is already gone, and dismissing it would throw.
        withContext(NonCancellable + Dispatchers.Main) {
            if (!isDestroyed) BdayCardNewActivity.progressDialog?.dismiss()
        }
    }
}
