/*
 * Loads the items of the fragment's category and hands them to its views. For "Card" categories it
 * collects a database flow of cards for the category id and rebuilds one list on each emission.
 * Subscribers get every card with zero coins and no premium flag. Other users get premium status
 * and an ad count from the ad helper's state for the card image, or else the card's own premium
 * flag and a count from its coins. The list is shuffled, and then, on the main thread, the
 * progress bar is hidden and the list goes to the fragment and its card adapter.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments

import android.view.View
import android.widget.ProgressBar
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.pageCountFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext

class CardPagerFragmentGetData2(val fragment: CardPagerFragment) {
    /**
     * Suspends for as long as the flow is being collected. requireContext throws if the fragment
     * is not attached.
     */
    suspend operator fun invoke() {
        val db = AppDatabase.getDatabase(fragment.requireContext())
        val adHelper = AdInitializer(fragment.requireContext())
        // A categoryType that matches none of the branches, including null, does nothing.
        when (fragment.categoryType) {
            "Card" -> {
                val photoList = ArrayList<NameCakePhoto>()
                // categoryId must be non-null here, or the !! throws.
                db.cardDao().observeByCategory(fragment.categoryId!!)
                    .collect { cards ->
                        if (cards.isEmpty()) {
                            // An empty category shows the empty state and returns early, leaving
                            // the previous list and the progress bar as they were.
                            withContext(Dispatchers.Main) {
                                fragment.emitEmptyState()
                            }
                            return@collect
                        }

                        // Read again on every emission, so a change in subscription takes effect
                        // at the next database update.
                        val isPremiumUser =
                            AppPrefs.getBoolean(
                                fragment.requireContext(),
                                "subscribed",
                                false
                            )

                        // Each emission is the whole category, so it replaces the earlier cards.
                        photoList.clear()
                        if (isPremiumUser) {
                            cards.forEach { card ->
                                photoList.add(
                                    NameCakePhoto(
                                        id = card.id,
                                        cid = card.cid,
                                        position = card.position,
                                        categoryName = card.categoryName,
                                        image = card.image,
                                        thumbImage = card.thumbImage,
                                        coins = 0,
                                        isPremium = false,
                                        video = card.video
                                    )
                                )
                            }
                        } else {
                            cards.forEach { card ->
                                val pair = adHelper.getAdState(card.image)
                                // When the ad state's first value is false, the card keeps its
                                // stored premium flag. When it is true, a nonzero second value
                                // marks the card premium. For example, (true, 3) gives premium
                                // with adCount 3, and (true, 0) gives free with adCount 0.
                                val resolvedPremium = if (!pair.first!!) {
                                    card.isPremium
                                } else {
                                    pair.second!! != 0
                                }
                                val photo = NameCakePhoto(
                                    id = card.id,
                                    cid = card.cid,
                                    position = card.position,
                                    categoryName = card.categoryName,
                                    image = card.image,
                                    thumbImage = card.thumbImage,
                                    coins = card.coins,
                                    isPremium = resolvedPremium,
                                    video = card.video
                                )
                                photo.adCount = if (pair.first!!) {
                                    pair.second!!
                                } else {
                                    pageCountFor(card.coins)
                                }
                                photoList.add(photo)
                            }
                        }

                        // The order is random on each emission, so the same data can come back in
                        // a different order after any database change.
                        photoList.shuffle()

                        withContext(Dispatchers.Main) {
                            if (cards.isNotEmpty()) {
                                // Throws if the fragment has no view or if its view lacks this
                                // progress bar.
                                fragment.view?.findViewById<ProgressBar>(R.id.progressBar1)!!.visibility =
                                    View.GONE
                                fragment.setPhotos(photoList)
                                // Both calls receive photoList, the same object that the next
                                // emission clears and refills.
                                fragment.cardAdapter?.setForegroundList(photoList)
                            }
                        }
                    }
            }
            // "PhotoCake" pages show PhotoOnCakeModel items in the cake adapter, "Cake" pages
            // NameCakePhoto items in the card adapter; the fragment's collectors map both.
            "PhotoCake" -> fragment.collectPhotoCakes(db, adHelper)
            "Cake" -> fragment.collectNameCakes(db, adHelper)
        }
    }
}
