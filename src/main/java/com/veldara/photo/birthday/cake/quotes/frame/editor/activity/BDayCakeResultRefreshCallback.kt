/*
 * Refreshes the activity's stories at once on the calling thread, unlike the posting variant.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

class BDayCakeResultRefreshCallback (
	val callbacks: BDayCakeOnActivityResultCallbacks,
): () -> Unit {
	override fun invoke() {
		BDayCakeActivity.refreshStories(callbacks.activity)
	}
}
