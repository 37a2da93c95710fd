/*
 * Builds the four result callbacks and hands them to the activity's handleResult. Three of them
 * keep this object so they can reach the activity, and the fourth is a shared no-op.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

class BDayCakeOnActivityResultCallbacks(
	val activity: BDayCakeActivity,
): () -> Unit {
	override fun invoke() {
		activity.handleResult(
			resultPost = BDayCakeResultPostCallback(this),
			resultPostRefresh = BDayCakeResultPostRefreshCallback(this),
			resultRefresh = BDayCakeResultRefreshCallback(this),
			resultEmpty = BDayCakeResultEmptyCallback
		)
	}
}
