/*
 * Queues an ActivityResultRunnable for the callbacks' activity on the main looper, so it runs
 * later on the UI thread.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.os.Handler
import android.os.Looper

class BDayCakeResultPostCallback(
	val callbacks: BDayCakeOnActivityResultCallbacks,
): () -> Unit {
	override fun invoke() {
		Handler(Looper.getMainLooper()).post(ActivityResultRunnable(callbacks.activity))
	}
}
