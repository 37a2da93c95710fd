/*
 * Watches for connectivity loss and, when the device is offline, closes the category and stories
 * bottom sheets and hands any active rewarded flow to offline handling. An inner receiver does
 * this by reading the enclosing activity's state. A companion holds one progress dialog slot
 * shared by all instances and builds asset URLs. A nested layout manager catches exceptions from
 * child layout so they do not propagate.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.common.network.util.NetworkUtils
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.cake.resize.SizeListener

class BDayCakeActivity : BaseActivity(),
    View.OnClickListener, SizeListener {

    var rewardedAd: RewardedAd? = null
    var selectedIndex: Int = -1


    // declare the broadcast receiver
    lateinit var receiver: Receiver

    // Closes open sheets and the rewarded flow once the network is gone
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("BDayCakeActivity", "onReceive: ads ")

            // Only the offline case acts, so broadcasts that arrive while online do nothing beyond
            // the log line.
            if (!NetworkUtils.isOnline(context)) {
                try {
                    if (getCategorySheet(this@BDayCakeActivity) != null) {
                        // The `!!` relies on this second call returning the same non-null sheet
                        // that the check above saw.
                        val fragment: BottomSheetDialogFragment = getCategorySheet(this@BDayCakeActivity)!!
                        fragment.dismiss()
                    }
                    if (getStoriesSheet(this@BDayCakeActivity) != null) {
                        val fragment: BottomSheetDialogFragment = getStoriesSheet(this@BDayCakeActivity)!!
                        fragment.dismiss()
                    }
                    // The rewarded flow is handled only after both sheets have been dismissed, and
                    // only if no earlier step threw.
                    if (isRewarded(this@BDayCakeActivity)) {
                        handleOfflineReward(this@BDayCakeActivity)
                    }
                } catch (ex: Exception) {
                    // An exception here skips the remaining steps in the try block but keeps the
                    // receiver from crashing.
                    ex.printStackTrace()
                }
            }

        }
    }


    companion object {
        /**
         * Being in the companion, this one slot is shared by every instance of the activity.
         */
        var progressDialog2: ProgressDialog? = null

        fun toAssetUrl(path: String): String {
            return "file:///android_asset/"+ path
        }
    }

    class CustomLinearLayoutManager : LinearLayoutManager {
        constructor(context: Context) : super(context) {}
        constructor(context: Context, set: AttributeSet?, i: Int, i2: Int) : super(context,set,i,i2) {}

        // Swallows layout errors instead of crashing
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                // If the superclass throws, the stack trace is printed and this layout pass
                // returns normally instead of failing.
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
