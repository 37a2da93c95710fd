/*
 * Loads story records from the app database on an IO thread and publishes them as a LiveData list
 * of StoriesModel for a fragment to observe. The caller must set context before loadData, because
 * fetchStories reads the lateinit mContext. Each emission of the DAO flow rebuilds the list from
 * the eleventh record onward, filling it one of two ways depending on the "subscribed" preference.
 * The list is then shuffled and posted, and this repeats for as long as the flow emits and the
 * scope is alive.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import app.data.entity.StoriesEntity
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.pageCountFor
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoriesFragmentViewModel : ViewModel() {

    /**
     * stories and storiesLiveData return the same object, so observers of either receive the same
     * posts.
     */
    val stories = MutableLiveData<ArrayList<StoriesModel>>()
    lateinit var mContext: Context
    val storiesLiveData get() = stories
    /**
     * Getter and setter go straight through to mContext, so assigning either property supplies the
     * Context used by fetchStories.
     */
    var context: Context get() = mContext; set(value) { mContext = value }

    suspend fun fetchStories() {
        withContext(Dispatchers.IO) {

            val database = AppDatabase.getDatabase(mContext)
            val adInitializer = AdInitializer(mContext)

            // A new list is created and filled on each emission of the flow.
            var storyList: ArrayList<StoriesModel> = ArrayList()

            val data = database.getStoriesDao().getAll()
            data.collect(object : FlowCollector<List<StoriesEntity>> {
                override suspend fun emit(value: List<StoriesEntity>) {
                    // Assigning a fresh list, rather than clearing the old one, means a list
                    // already posted to observers is not altered by the next emission.
                    storyList = ArrayList()
                    // Only entries after the first ten are listed
                    if (value.size <= 10) {
                        // With ten or fewer records, the list is still empty here, so observers
                        // receive an empty list rather than no update.
                        withContext(Dispatchers.Main) {
                            stories.postValue(storyList)
                        }
                    } else {
                        // For subscribers, every listed story gets coins 0 and premium false, and
                        // adCount is left unset.
                        if (AppPrefs.instance.getBoolean(mContext, "subscribed", false)) {
                            for (i in 10 until value.size) {
                                storyList.add(
                                    StoriesModel(
                                        value[i].id,
                                        value[i].cid,
                                        value[i].position,
                                        value[i].categoryName,
                                        value[i].image,
                                        value[i].shapImage,
                                        value[i].thumbImage,
                                        value[i].height,
                                        value[i].width,
                                        value[i].leftMargin,
                                        value[i].topMargin,
                                        0,
                                        false
                                    )
                                )
                            }
                        } else {
                            for (i in 10 until value.size) {
                                // When ad info exists for the image, it decides the premium flag and ad count
                                val pair = adInitializer.getAdInfo(value[i].image)
                                // When pair.first is true, ad info exists and decides premium: for
                                // example, (true, 3) gives premium true and adCount 3, while
                                // (true, 0) gives premium false. When pair.first is false, the
                                // record's own isPremium is used. A null in either part of the
                                // pair throws here.
                                val check = if (!pair.first!!) {
                                    value[i].isPremium
                                } else {
                                    pair.second!! != 0
                                }
                                val model = StoriesModel(
                                    value[i].id,
                                    value[i].cid,
                                    value[i].position,
                                    value[i].categoryName,
                                    value[i].image,
                                    value[i].shapImage,
                                    value[i].thumbImage,
                                    value[i].height,
                                    value[i].width,
                                    value[i].leftMargin,
                                    value[i].topMargin,
                                    value[i].coins,
                                    check
                                )

                                // Without ad info, the ad count comes from pageCountFor applied to
                                // the record's coins.
                                model.adCount =
                                    if (pair.first!!) {
                                        pair.second!!
                                    } else {
                                        pageCountFor(value[i].coins)
                                    }
                                storyList.add(model)
                            }
                        }
                        // The shuffle covers both the subscriber and non-subscriber lists, so the
                        // displayed order differs from the database order on every emission.
                        Collections.shuffle(storyList)
                        withContext(Dispatchers.Main) {
                            stories.postValue(storyList)
                        }
                    }
                }
            })

        }
    }

    /**
     * Launching in viewModelScope cancels the flow collection when the ViewModel is cleared.
     */
    fun loadData() {
        viewModelScope.launch {
            fetchStories()
        }
    }
}
