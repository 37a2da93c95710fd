/*
 * Queues a BDayCakeRefreshRunnable on the main looper. The runnable finds the activity again
 * through this callback's callbacks field.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.os.Handler
import android.os.Looper

class BDayCakeResultPostRefreshCallback(
    val callbacks: BDayCakeOnActivityResultCallbacks,
) : () -> Unit {
    override fun invoke() {
        Handler(Looper.getMainLooper()).post(BDayCakeRefreshRunnable(this))
    }
}
