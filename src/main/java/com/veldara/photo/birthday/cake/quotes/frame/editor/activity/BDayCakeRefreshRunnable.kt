/*
 * Runnable that refreshes the stories of the activity it reaches through the posting callback.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

class BDayCakeRefreshRunnable(
    val post: BDayCakeResultPostRefreshCallback,
) : Runnable {
    override fun run() {
        BDayCakeActivity.refreshStories(post.callbacks.activity)
    }
}
