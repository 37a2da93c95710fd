/*
 * Loads stories from the local table into the activity's shared story list and the UI. loadStories
 * collects the DAO's flow. An empty emission turns loading on and starts a data sync on the main
 * dispatcher. A non-empty one rebuilds the list from at most the first ten rows, priced by
 * subscription and unlock state. It then, on the main dispatcher, hands the list to the story
 * adapter or, when there is no adapter, opens the category dialog.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.util.Log
import android.widget.Toast
import androidx.work.WorkInfo
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

class BDayCakeStoryLoader(private val activity: BDayCakeActivity) {

    /**
     * Suspends for as long as the flow keeps emitting. If the database or its DAO is null, it
     * returns at once without doing anything.
     */
    suspend fun loadStories() {
        val habitDao = BDayCakeActivity.getDatabase(activity)?.getStoriesDao()
        habitDao?.getAll()?.collect {
            try {
                if (it.isEmpty()) {
                    BDayCakeActivity.setLoading(activity, true)
                    withContext(Dispatchers.Main) {
                        // Only a FAILED state is acted on here: loading is switched off and a
                        // toast is shown, and other states are ignored by this callback.
                        activity.runDataSync(activity.context, activity) { state ->
                            if (state === WorkInfo.State.FAILED) {
                                BDayCakeActivity.setLoading(activity, false)
                                Toast.makeText(activity.activity, "Please try again latter", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } else {
                    // Cleared on each non-empty emission, so the list is rebuilt rather than
                    // appended to.
                    BDayCakeActivity.getStoryList(activity)?.clear()
                    // Last index to copy: at most the first ten stories
                    val listSize = if (it.size >= 10) 9 else it.size - 1
                    // For 25 rows listSize is 9 and positions 0..9 are copied; for 3 rows it is 2,
                    // so positions 0..2 are copied.
                    for (position in 0..listSize) {
                        val items = it[position]
                        // Subscribers get every copied story with zero coins and premium off,
                        // whatever the row says.
                        if (activity.isSubscribed) {
                            BDayCakeActivity.getStoryList(activity)?.add(
                                StoriesModel(
                                    items.id,
                                    items.cid,
                                    items.position,
                                    items.categoryName,
                                    items.image,
                                    items.shapImage,
                                    items.thumbImage,
                                    items.height,
                                    items.width,
                                    items.leftMargin,
                                    items.topMargin,
                                    0,
                                    false
                                )
                            )
                        } else {
                            Log.d("BDayCakeActivity", "onclickStory: " + items.isPremium)
                            // If the ad initializer is null this throws; the catch below prints
                            // it, and the list keeps only the rows added so far.
                            val isUnlocked = BDayCakeActivity.getAdInitializer(activity)!!.isUnlocked(items.image)
                            // An unlocked image is free and not premium; otherwise the row's own
                            // coins and premium flag are kept.
                            val coins = if (isUnlocked) 0 else items.coins
                            val isPremium = if (isUnlocked) false else items.isPremium

                            BDayCakeActivity.getStoryList(activity)?.add(
                                StoriesModel(
                                    items.id,
                                    items.cid,
                                    items.position,
                                    items.categoryName,
                                    items.image,
                                    items.shapImage,
                                    items.thumbImage,
                                    items.height,
                                    items.width,
                                    items.leftMargin,
                                    items.topMargin,
                                    coins,
                                    isPremium
                                )
                            )
                        }
                    }
                    withContext(Dispatchers.Main) {
                        val adapter = BDayCakeActivity.getStoryAdapter(activity)
                        if (adapter != null) {
                            adapter.setForegroundList(BDayCakeActivity.getStoryList(activity)!!)
                        } else {
                            val supportFragmentManager = activity.supportFragmentManager
                            // The tag check keeps later emissions from opening a second category
                            // dialog while one is already shown.
                            if (supportFragmentManager != null && supportFragmentManager.findFragmentByTag("Card_Category_Dialog") == null) {
                                BDayCakeActivity.showCategoryDialog(activity)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors within one emission are printed here, and collection goes on with the
                // next emission.
                e.printStackTrace()
            }
        }
    }
}
