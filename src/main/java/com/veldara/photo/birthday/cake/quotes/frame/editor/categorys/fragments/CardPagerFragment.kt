package com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.data.entity.NameCakeEntity
import app.data.entity.PhotoCakeEntity
import app.database.AdInitializer
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.pageCountFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.Collections
import kotlin.jvm.internal.Ref

class CardPagerFragment {

    /**
     * Collects photo-cake rows into the ArrayList<PhotoOnCakeModel> held by ref, then shows it on
     * the main thread. ref.element must already be that list type, or the casts throw
     * ClassCastException.
     */
    private class GetDataCollect1(
        private val getData2: GetData2,
        private val ref: Ref.ObjectRef<Any>,
        private val adInit: AdInitializer
    ) : FlowCollector<List<PhotoCakeEntity>> {
        override suspend fun emit(allSizeData: List<PhotoCakeEntity>) {

            // An empty emission only hides the progress bar. The collected list and the adapter
            // stay as they were, so items from an earlier emission remain on screen.
            if (allSizeData.isEmpty()) {
                withContext(Dispatchers.Main) {
                    getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)
                        ?.visibility =
                        View.GONE
                }
            } else {
                // Subscribers get every item with coins 0 and premium false, and getAdState is
                // never called. Only non-subscribers read the per-image ad state.
                if (AppPrefs.instance.getBoolean2(
                        getData2.fragment.requireContext(),
                        "subscribed",
                        false
                    )
                ) {
                    for (data in allSizeData) {
                        (ref.element as ArrayList<PhotoOnCakeModel>).add(
                            PhotoOnCakeModel(
                                data.id,
                                data.cid,
                                data.position,
                                data.categoryName,
                                data.image,
                                data.shapImage,
                                data.thumbImage,
                                data.height.toDouble(),
                                data.width.toDouble(),
                                data.leftMargin.toDouble(),
                                data.topMargin.toDouble(),
                                0,
                                false
                            )
                        )
                    }
                } else {
                    for (data in allSizeData) {
                        val adState = adInit.getAdState(data.image)
                        Log.d("CardPagerFragment", "getData: ${adState.second} ${adState.first} ${
                            pageCountFor(
                                if (adState.second!! <= 0 && !adState.first!!) {
                                    data.coins
                                } else
                                    adState.second!!
                            )
                        }")
                        (ref.element as ArrayList<PhotoOnCakeModel>).add(
                            PhotoOnCakeModel(
                                data.id,
                                data.cid,
                                data.position,
                                data.categoryName,
                                data.image,
                                data.shapImage,
                                data.thumbImage,
                                data.height.toDouble(),
                                data.width.toDouble(),
                                data.leftMargin.toDouble(),
                                data.topMargin.toDouble(),
                                data.coins,
                                when {
                                    // When the ad state has no stored record, the entity's own
                                    // isPremium flag decides. adState.first and adState.second
                                    // must be non-null here, or the !! throws.
                                    !adState.first!! -> {
                                        data.isPremium
                                    }
                                    // Reached only when adState.first is true. A nonzero
                                    // adState.second marks the item premium even if data.isPremium
                                    // is false, and zero unlocks it.
                                    adState.second!! != 0 -> {
                                        true
                                    }
                                    else -> {
                                        false
                                    }
                                }
                            ).apply {
                                // A stored ad state supplies the count as is. Otherwise the count
                                // comes from pageCountFor(data.coins), the same value the log line
                                // prints when adState.second is at most zero and adState.first is
                                // false.
                                adCount = if (adState.first!!) {
                                    adState.second!!
                                } else {
                                    pageCountFor(data.coins)
                                }
                            }
                        )
                    }
                }

                // Both branches append to ref.element and never clear it, so a second emission
                // adds its items on top of the earlier ones. The combined list is shuffled before
                // it reaches the screen, so database order is never kept.
                Collections.shuffle((ref.element as ArrayList<PhotoOnCakeModel>))
                withContext(Dispatchers.Main) {
                    // This check is always true here, because the empty case returned through the
                    // other branch. The !! throws if the fragment has no view when this block runs
                    // on Main.
                    if (allSizeData.isEmpty().not()) {
                        getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)!!
                            .apply { visibility = View.GONE }
                        // The same list instance is passed to setPhotoItems and to the adapter.
                        // Later emissions mutate it in place.
                        setPhotoItems(
                            getData2.fragment,
                            (ref.element as ArrayList<PhotoOnCakeModel>)
                        )
                        val getAdapter = getCakeAdapter(getData2.fragment)
                        getAdapter?.setForegroundList((ref.element as ArrayList<PhotoOnCakeModel>))
                    }
                }
            }
        }
    }

    /**
     * Same flow as GetDataCollect1, but for name-cake rows held in ArrayList<NameCakePhoto>. The
     * video field is carried through in both the subscriber and non-subscriber branches.
     */
    private class GetDataCollect2(
        private val getData2: GetData2,
        private val ref: Ref.ObjectRef<Any>,
        private val adInit: AdInitializer
    ) : FlowCollector<List<NameCakeEntity>> {
        override suspend fun emit(allNameCakeEntity: List<NameCakeEntity>) {
            if (allNameCakeEntity.isEmpty()) {
                withContext(Dispatchers.Main) {
                    getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)
                        ?.visibility =
                        View.GONE
                }
            } else {
                if (AppPrefs.instance.getBoolean2(
                        getData2.fragment.requireContext(),
                        "subscribed",
                        false
                    )
                ) {
                    for (data in allNameCakeEntity) {
                        (ref.element as ArrayList<NameCakePhoto>).add(
                            NameCakePhoto(
                                data.id,
                                data.cid,
                                data.position,
                                data.categoryName,
                                data.image,
                                data.thumbImage,
                                0,
                                false,
                                data.video
                            )
                        )
                    }
                } else {
                    for (data in allNameCakeEntity) {
                        val adState = adInit.getAdState(data.image)

                        (ref.element as ArrayList<NameCakePhoto>).add(
                            NameCakePhoto(
                                data.id,
                                data.cid,
                                data.position,
                                data.categoryName,
                                data.image,
                                data.thumbImage,
                                data.coins,
                                when {
                                    // Same rule as the photo collector: with no stored ad state,
                                    // isPremium decides. Otherwise any nonzero remaining count
                                    // keeps the item locked.
                                    !adState.first!! -> {
                                        data.isPremium
                                    }
                                    adState.second!! != 0 -> {
                                        true
                                    }
                                    else -> {
                                        false
                                    }
                                },
                                data.video
                            ).apply {
                                adCount = if (adState.first!!) {
                                    adState.second!!
                                } else {
                                    pageCountFor(data.coins)
                                }
                            }
                        )
                    }
                }
                // The shuffle covers every item gathered so far, including those from earlier
                // emissions, because the list is never cleared.
                Collections.shuffle((ref.element as ArrayList<NameCakePhoto>))
                withContext(Dispatchers.Main) {
                    if (allNameCakeEntity.isEmpty().not()) {
                        getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)!!
                            .apply { visibility = View.GONE }
                        setCardItems(
                            getData2.fragment,
                            (ref.element as ArrayList<NameCakePhoto>)
                        )
                        val getAdapter = getCardAdapter(getData2.fragment)
                        getAdapter?.setForegroundList((ref.element as ArrayList<NameCakePhoto>))
                    }
                }
            }
        }
    }


    /**
     * Safe to call after the view is destroyed, since a null view is skipped. The emit paths, by
     * contrast, use !! after a non-empty load.
     */
    private fun hideProgressBarForGetData3(getData2: GetData2) {
        getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)?.visibility =
            View.GONE
    }


    /**
     * Adds only logging of disallow-intercept requests. Interception itself keeps the default
     * behaviour, which never claims the touch stream.
     */
    private class RecyclerTouchListener : RecyclerView.SimpleOnItemTouchListener() {

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return super.onInterceptTouchEvent(rv, e)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            super.onRequestDisallowInterceptTouchEvent(disallowIntercept)
            Log.d("CardPagerFragment", "onRequestDisallowInterceptTouchEvent:  $disallowIntercept")
        }
    }


}
