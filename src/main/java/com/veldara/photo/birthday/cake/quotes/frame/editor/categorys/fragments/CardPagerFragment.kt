/*
 * Shows a two-column grid of birthday cards or photo-cake templates for one category, and gates
 * premium items behind rewarded video ads or the premium screen. After the view is created, the
 * fragment fetches the activity-scoped view model under the category key, builds the grid, and has
 * getData load both item lists off the main thread. Tapping a free item hands it to the host
 * StoreActivity. Tapping a premium item under 50 coins opens a WatchAdDialogFragment, and its
 * "watchAd" choice leads to showRewardedAd. There the earned-reward listener lowers the stored ad
 * count and may unlock the item, the dismissal callback later delivers it, and a companion flag
 * shared by every instance tracks whether a rewarded ad is in progress.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cake.callback.CakeSelectionCallback
import app.data.entity.NameCakeEntity
import app.data.entity.PhotoCakeEntity
import app.database.AdInitializer
import app.prefs.AppPrefs
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.network.utils.connection.state.NetworkUtil
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoreActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.CakeLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.CardLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.GridSpacingItemDecoration
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.dpToPx
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.pageCountFor
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The page's loader; the collectors below reach the fragment through it.
private typealias GetData2 = CardPagerFragmentGetData2

class CardPagerFragment : Fragment() {
    /**
     * Set in onViewCreated from the fragment's host and null before then; the !! uses in the click
     * handlers and ad callbacks depend on that assignment having happened.
     */
    private var activity: Activity? = null
    /**
     * Non-null only when the host is a StoreActivity (see onAttach); it receives the chosen item
     * both for free items and for items unlocked by an ad.
     */
    private var storeListener: CakeSelectionCallback? = null
    var cardAdapter: CardLiveAdapter? = null
    private var cakeAdapter: CakeLiveAdapter? = null
    /**
     * Read from the "category" argument; it is also the key under which the shared view model is
     * stored.
     */
    private var category: String? = null
    /**
     * Read from the "type" argument. "PhotoCake" selects the cake adapter in setupRecycler, and
     * "Card", "PhotoCake" or "Cake" selects the dialog wording in showAdDialog.
     */
    private var pageType: String? = null
    /**
     * Both lists are assigned by getData and indexed by adapter position in showRewardedAd;
     * onDestroy clears and drops them.
     */
    private var photoOnCakeModels: ArrayList<PhotoOnCakeModel>? = null
    private var cakePhotos: ArrayList<NameCakePhoto>? = null
    /**
     * Stores per-image ad counts; created in onViewCreated and used only inside the earned-reward
     * listener.
     */
    private var coinManager: AdInitializer? = null

    // Other names the page's loader uses for the fields above.
    val categoryType get() = pageType
    val categoryId get() = category
    fun setPhotos(list: ArrayList<NameCakePhoto>) { cakePhotos = list }
    fun emitEmptyState() = hideProgressBarForGetData3(GetData2(this))

    /**
     * Runs the page's loader on Dispatchers.Default; it keeps collecting the category's rows and
     * fills only the list and adapter of the page's own type.
     */
    suspend fun getData() {
        withContext(Dispatchers.Default) {
            GetData2(this@CardPagerFragment)()
        }
    }

    /**
     * Fills a "PhotoCake" page: rows become PhotoOnCakeModel items for the cake adapter.
     */
    suspend fun collectPhotoCakes(db: AppDatabase, adInit: AdInitializer) {
        val ref = Ref.ObjectRef<Any>().apply { element = ArrayList<PhotoOnCakeModel>() }
        db.getPhotoCakeDao().findByCategory(category!!).collect(GetDataCollect1(GetData2(this), ref, adInit))
    }

    /**
     * Fills a "Cake" page: rows become NameCakePhoto items for the card adapter.
     */
    suspend fun collectNameCakes(db: AppDatabase, adInit: AdInitializer) {
        val ref = Ref.ObjectRef<Any>().apply { element = ArrayList<NameCakePhoto>() }
        db.getNameCakeDao().observeByCategory(category!!).collect(GetDataCollect2(GetData2(this), ref, adInit))
    }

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
                // Each emission is the whole category, so it replaces the earlier items.
                ref.element = ArrayList<PhotoOnCakeModel>()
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

                // Both branches append to this emission's new list, which is shuffled before it
                // reaches the screen, so database order is never kept.
                Collections.shuffle((ref.element as ArrayList<PhotoOnCakeModel>))
                withContext(Dispatchers.Main) {
                    // This check is always true here, because the empty case returned through the
                    // other branch. The !! throws if the fragment has no view when this block runs
                    // on Main.
                    if (allSizeData.isEmpty().not()) {
                        getData2.fragment.view?.findViewById<ProgressBar>(ViewIds.progressBar1)!!
                            .apply { visibility = View.GONE }
                        // The same list instance is passed to setPhotoItems and to the adapter.
                        // Later emissions bring a new list.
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
                // Each emission is the whole category, so it replaces the earlier items.
                ref.element = ArrayList<NameCakePhoto>()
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
                // The shuffle covers this emission's items only, as each emission gets a new list.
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
     * Skips all work when the fragment is no longer attached, because requireView, resources and
     * requireContext below would throw.
     */
    private fun setupRecycler() {
        if (!this.isAdded) {
            return
        }
        // Any exception while building the grid is printed and swallowed, leaving the grid without
        // an adapter instead of crashing the screen.
        try {
            // Handles taps in the card grid. For a premium card, coins 30 is below 50, so with a
            // network and a loaded rewarded ad the unlock dialog appears; coins of 50 or more open
            // the premium screen instead. A free card goes to storeListener only while online.
            val itemListener = object : CardLiveAdapter.OnItemSelectedListener {
                override fun onItemSelected(position: Int, image: NameCakePhoto?) {
                    if (image!!.isPremium) {
                        if (image.coins < 50) {
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                Log.d(
                                    "CardPagerFragment",
                                    "onItemClick: video " + RewardVideoAds.getInstance() + " " + RewardVideoAds.getInstance()?.getRewardVideoAd(
                                        requireContext()
                                    )
                                )
                                // The ad is fetched again here rather than reused from the log
                                // line; a null instance or a null ad leads to the "try again
                                // later" toast instead of the dialog.
                                if (RewardVideoAds.getInstance() != null && RewardVideoAds.getInstance()!!.getRewardVideoAd(
                                        activity!!
                                    ) != null
                                ) {
                                    val rewardVideoAd =
                                        RewardVideoAds.getInstance()!!.getRewardVideoAd(
                                            activity!!
                                        )
                                    Log.e("CardPagerFragment", "onItemClick: thissss")
                                    // image.adCount is the number of ads still needed to unlock
                                    // the card, passed on so showRewardedAd can decrement it.
                                    showAdDialog(position, rewardVideoAd, image.adCount)
                                } else {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.try_again_later),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    getActivity(),
                                    "Please check your internet connection.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    PremiumScreenActivity::class.java
                                )
                            )
                        }
                    } else {
                        // Free items are handed over only while online; with no StoreActivity host
                        // the tap has no effect.
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            if (storeListener != null) {
                                storeListener!!.onPhotoChosen(image)
                            }
                        } else Toast.makeText(
                            activity,
                            "Please check internet connection",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
            // Follows the same decision tree as the card handler but for photo-cake models, and
            // free models go to onModelChosen instead of onPhotoChosen.
            val itemListenerCake = object : CakeLiveAdapter.OnItemSelectedListener {
                override fun onItemClick(position: Int, imagesItem: PhotoOnCakeModel) {
                    if (imagesItem.isPremium) {
                        if (imagesItem.coins < 50) {
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                Log.d(
                                    "CardPagerFragment",
                                    "onItemClick: " + RewardVideoAds.getInstance()?.getRewardVideoAd(
                                        activity!!
                                    )
                                )
                                // A missing RewardVideoAds instance or a null ad falls through to
                                // the "try again later" toast.
                                if (RewardVideoAds.getInstance() != null && RewardVideoAds.getInstance()!!.getRewardVideoAd(
                                        activity!!
                                    ) != null
                                ) {
                                    val rewardVideoAd =
                                        RewardVideoAds.getInstance()!!.getRewardVideoAd(
                                            activity!!
                                        )
                                    Log.e(
                                        "CardPagerFragment",
                                        "onItemClick: thisssshjdjksnjkadsvnas"
                                    )
                                    showAdDialog(position, rewardVideoAd, imagesItem.adCount)
                                } else {
                                    Toast.makeText(
                                        getActivity(),
                                        resources.getString(R.string.try_again_later),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please check your internet connection.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    PremiumScreenActivity::class.java
                                )
                            )
                        }
                    } else {
                        if (NetworkUtil.isNetworkAvailable(activity)) {
                            if (storeListener != null) {
                                storeListener!!.onModelChosen(imagesItem)
                            }
                        } else Toast.makeText(
                            activity,
                            "Please check internet connection",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Two spans give the two-column grid; spanCount below repeats the 2 for the spacing
            // decoration and has to match it for the columns to be spaced evenly.
            val layoutManager = GridLayoutManager(super.getActivity(), 2)
            val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerViewCard)
            recyclerView.layoutManager = layoutManager
            val spanCount = 2 // 2 columns
            val spacing = 22
            val includeEdge = true
            // The spacing is given in dp and converted to pixels by dpToPx against the current
            // resources; includeEdge true also pads the outer edges of the grid.
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    dpToPx(resources, spacing),
                    includeEdge,false
                )
            )
            recyclerView.itemAnimator = DefaultItemAnimator()
            // Starts the cake list as an empty list so the cake adapter below receives a non-null
            // list.
            photoOnCakeModels = ArrayList<PhotoOnCakeModel>()
            // launch returns without waiting, so the adapter setup below runs before getData has
            // assigned the list fields; the coroutine is cancelled with the fragment's lifecycle.
            lifecycleScope.launch {
                getData()
            }
            // Only "PhotoCake" pages use the cake adapter with a foreground list; every other
            // type, "Card" and "Cake" included, uses the card adapter, which is given no list
            // here.
            if (pageType == "PhotoCake") {
                cakeAdapter = CakeLiveAdapter(activity!!, itemListenerCake)
                cakeAdapter?.setForegroundList(photoOnCakeModels!!)
                recyclerView.adapter = cakeAdapter
            } else {
                cardAdapter = CardLiveAdapter(requireContext(), itemListener)
                recyclerView.adapter = cardAdapter
                recyclerView.isNestedScrollingEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each recognised pageType shows the same dialog layout with its own title, text and icon,
     * while any other type shows nothing; every dialog goes on the child fragment manager under
     * the tag "dialog".
     */
    private fun showAdDialog(position: Int, rewardVideoAd: RewardedAd?, numberOfAd: Int) {
        Log.e("CardPagerFragment", "showAdDialog: " + pageType)
        if (pageType == "Card") {
            Log.e("CardPagerFragment", "showAdDialog: Card")
            // The dialog reports a choice as a string: "watchAd" dismisses and plays the rewarded
            // ad, "subscribe" opens PremiumScreenActivity, and anything else only dismisses.
            WatchAdDialogFragment("Unlock Card","Get PRO","To Access All B'day Cards",
                R.drawable.ic_cards_icon,
                "Watch Video Ad",
                "To Get This B'day Card",
                { option: String, fragment: WatchAdDialogFragment ->
                    when (option) {
                        "watchAd" -> {
                            // Exceptions from dismissing or starting the ad are ignored, so the
                            // tap then shows nothing further.
                            try {
                                fragment.dismiss()
                                showRewardedAd(position, rewardVideoAd, numberOfAd)
                            } catch (e: Exception) {
                            }
                        }
                        "subscribe" -> {
                            fragment.dismiss()
                            val intent = Intent(getActivity(), PremiumScreenActivity::class.java)
                            startActivity(intent)
                        }
                        else -> {
                            fragment.dismiss()
                        }
                    }
                }
            ).show(this.childFragmentManager, "dialog");
        }
        // "PhotoCake" and "Cake" use identical cake wording and icon; only "Card" differs.
        if (pageType == "PhotoCake") {
            Log.e("CardPagerFragment", "showAdDialog: cake")
            WatchAdDialogFragment("Unlock Cake","Get PRO","To Access All B'day Cakes",
                R.drawable.ic_cake_icon,
                "Watch Video Ad",
                "To Get This B'day Cake",
                { option: String, fragment: WatchAdDialogFragment ->
                    when (option) {
                        "watchAd" -> {
                            try {
                                fragment.dismiss()
                                showRewardedAd(position, rewardVideoAd, numberOfAd)
                            } catch (e: Exception) {
                            }
                        }
                        "subscribe" -> {
                            fragment.dismiss()
                            val intent = Intent(getActivity(), PremiumScreenActivity::class.java)
                            startActivity(intent)
                        }
                        else -> {
                            fragment.dismiss()
                        }
                    }
                }
            ).show(this.childFragmentManager, "dialog");
        }
        if (pageType == "Cake") {
            Log.e("CardPagerFragment", "showAdDialog: cake")
            WatchAdDialogFragment("Unlock Cake","Get PRO","To Access All B'day Cakes",
                R.drawable.ic_cake_icon,
                "Watch Video Ad",
                "To Get This B'day Cake",
                { option: String, fragment: WatchAdDialogFragment ->
                    when (option) {
                        "watchAd" -> {
                            try {
                                fragment.dismiss()
                                showRewardedAd(position, rewardVideoAd, numberOfAd)
                            } catch (e: Exception) {
                            }
                        }
                        "subscribe" -> {
                            fragment.dismiss()
                            val intent = Intent(getActivity(), PremiumScreenActivity::class.java)
                            startActivity(intent)
                        }
                        else -> {
                            fragment.dismiss()
                        }
                    }
                }
            ).show(this.childFragmentManager, "dialog");
        }
    }

    /**
     * Plays a rewarded ad and applies its reward to the item at position. The local rewardedItem
     * is shared by the earned-reward listener and the dismissal callback: the listener sets it
     * once the last required ad is watched, and the dismissal callback hands it to storeListener,
     * so delivery waits until the ad closes.
     */
    fun showRewardedAd(position: Int, rewardVideoAd: RewardedAd?, adCount: Int) {
        // Marks an ad in progress before anything is shown; the reward, dismissal, failure and
        // null-ad paths below each set it false again.
        adRewardInProgress = true
        var rewardedItem: Any? = null
        if (rewardVideoAd != null) {
            val onUserEarnedRewardListener =
                OnUserEarnedRewardListener { rewardItem: RewardItem ->
                    if (cakePhotos != null) {
                        Log.d("CardPagerFragment", "onUserEarnedReward: as " + adCount)
                        // The holder returned by isAdWatched is read at once with !!. Its value
                        // picks between setAdCount and setPremiumAdCount, and both store adCount -
                        // 1 under the item's image.
                        val isAdWatched =
                            coinManager!!.isAdWatched(cakePhotos!![position].image)
                                .value!!
                        if (!isAdWatched) {
                            coinManager!!.setAdCount(
                                cakePhotos!![position].image,
                                adCount - 1
                            )
                        } else {
                            coinManager!!.setPremiumAdCount(
                                cakePhotos!![position].image,
                                adCount - 1
                            )
                        }
                        // Worked example: adCount 3 stores 2, keeps the item premium with adCount
                        // 2 and refreshes its cell. adCount 1 stores 0, unlocks the item and, when
                        // online, marks it for delivery after the ad closes.
                        if (adCount > 1) {
                            cakePhotos!![position].isPremium =  true
                            cakePhotos!![position].adCount = (adCount - 1)
                            cardAdapter?.notifyItemChanged(position)
                        } else {
                            cakePhotos!![position].isPremium =  false
                            cakePhotos!![position].adCount = 0
                            if (NetworkUtil.isNetworkAvailable(activity)) {
                                rewardedItem = cakePhotos!![position]
                            }
                            else Toast.makeText(
                                activity,
                                "Please check internet connection",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        val isAdWatched =
                            coinManager!!.isAdWatched(photoOnCakeModels!![position].image)
                                .value!!
                        if (!isAdWatched) {
                            coinManager!!.setAdCount(
                                photoOnCakeModels!![position].image,
                                adCount - 1
                            )
                        } else {
                            coinManager!!.setPremiumAdCount(
                                photoOnCakeModels!![position].image,
                                adCount - 1
                            )
                        }
                        // Applies the same count rule as above to photo-cake models, refreshing
                        // the cake adapter's cell while more ads are still needed.
                        if (photoOnCakeModels != null) {
                            if (adCount > 1) {
                                photoOnCakeModels!![position].isPremium =  true
                                photoOnCakeModels!![position].adCount = (adCount - 1)
                                cakeAdapter!!.notifyItemChanged(position)
                            } else {
                                photoOnCakeModels!![position].isPremium =  false
                                photoOnCakeModels!![position].adCount = 0
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    rewardedItem = photoOnCakeModels!![position]
                                }else Toast.makeText(activity,"Please check internet connection",Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    // Clears the shared flag as soon as the reward is granted, before the ad is
                    // dismissed.
                    setRewardInProgress(false)
                }

            // On dismissal, resets the RewardVideoAds slot that held this ad, calls
            // getRewardVideoAd for another one, clears the flag and delivers any unlocked item.
            rewardVideoAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Comparing with the primary rewarded ad tells which slot this ad came from.
                    // That slot's load state is reset; getRewardVideoAd below drops the shown ad.
                    if (RewardVideoAds.getPrimaryRewardedAd() == rewardVideoAd) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                    }

                    RewardVideoAds.getInstance()
                        ?.getRewardVideoAd(activity!!)

                    (Companion).setRewardInProgress(false)
                    // rewardedItem stays null if no reward was earned, if more ads are still
                    // needed, or if the device was offline when the reward came; then nothing is
                    // delivered.
                    if (rewardedItem != null) {
                        if (storeListener != null) {
                            // Posting to the current looper defers delivery until after this
                            // callback has returned. The cast uses the same cakePhotos test as the
                            // reward listener, so it matches the type that was stored.
                            val mainHandler = Handler(Looper.myLooper()!!)
                            mainHandler.post {
                                if (cakePhotos != null) {
                                    storeListener!!.onPhotoChosen(rewardedItem as NameCakePhoto)
                                } else {
                                    storeListener!!.onModelChosen(rewardedItem as PhotoOnCakeModel)
                                }
                            }
                        }
                    }
                }

                // A failed show clears the flag, resets the matching slot's load state, requests
                // another ad and tells the user to retry; no reward is applied.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    (Companion).setRewardInProgress(false)
                    if (RewardVideoAds.getPrimaryRewardedAd() == rewardVideoAd) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                    }
                    RewardVideoAds.getInstance()
                        ?.getRewardVideoAd(activity!!)
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT)
                        .show()
                }

                // Keeps the flag true while the ad covers the screen.
                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    (Companion).setRewardInProgress(true)
                }
            })

            // show needs the hosting activity; the earned-reward listener runs only when the user
            // actually earns the reward.
            rewardVideoAd.show(this.requireActivity(), onUserEarnedRewardListener)
        } else {
            // With no ad to show, clears the flag, requests a new ad and asks the user to retry.
            adRewardInProgress = false
            RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
            Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * A grid layout manager that scrolls in a direction only when the parent allows it and
     * scrollEnabled is true; scrollEnabled starts false and nothing in the class changes it.
     */
    private inner class NoScrollLinearLayoutManager protected constructor() : GridLayoutManager(
        null,
        0
    ) {
        private var scrollEnabled = false

        override fun canScrollHorizontally(): Boolean {
            return super.canScrollHorizontally() && scrollEnabled
        }

        override fun canScrollVertically(): Boolean {
            return super.canScrollVertically() && scrollEnabled
        }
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

    /**
     * The host StoreActivity, or else a parent CardCategorySheet, receives selected and unlocked
     * items.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        storeListener = if (context is StoreActivity) context else parentFragment as? CakeSelectionCallback
    }
    /**
     * requireArguments throws if the fragment was created without arguments; a missing key leaves
     * pageType or category null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageType = requireArguments().getString("type")
        category = requireArguments().getString("category")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_card_view_pager, container, false)
    }

    /**
     * Empties both lists in place, then drops the cake adapter and both list references when the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cakeAdapter = null
        cardAdapter = null
        if (photoOnCakeModels != null) photoOnCakeModels!!.clear()
        photoOnCakeModels = null
        if (cakePhotos != null) cakePhotos!!.clear()
        cakePhotos = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Order matters here: activity and coinManager must be set before setupRecycler,
     * whose click handlers and getData call use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity = super.getActivity()
        coinManager = AdInitializer(requireContext())
        // Both lookups find the same RecyclerView, which is made visible and given the touch
        // listener before setupRecycler sets its layout and adapter.
        val recyclerView = requireView().findViewById<View>(ViewIds.recyclerViewCard) as RecyclerView?
        recyclerView?.visibility = View.VISIBLE
        val recyclerCard = requireView().findViewById<View>(ViewIds.recyclerViewCard) as RecyclerView?
        recyclerCard?.addOnItemTouchListener(RecyclerTouchListener())
        setupRecycler()
    }

    /**
     * adRewardInProgress lives in the companion, so every instance of this fragment shares one
     * flag, and code outside the class can read it through getRewardInProgress.
     */
    companion object {
        private var adRewardInProgress = false

        fun getRewardInProgress(): Boolean {
            return adRewardInProgress
        }

        fun setRewardInProgress(progress: Boolean) {
            adRewardInProgress = progress
        }

        fun isPagerActive(): Boolean = adRewardInProgress

        // Static forms the collectors call.
        private fun setPhotoItems(f: CardPagerFragment, list: ArrayList<PhotoOnCakeModel>) { f.photoOnCakeModels = list }
        private fun getCakeAdapter(f: CardPagerFragment) = f.cakeAdapter
        private fun setCardItems(f: CardPagerFragment, list: ArrayList<NameCakePhoto>) { f.cakePhotos = list }
        private fun getCardAdapter(f: CardPagerFragment) = f.cardAdapter
    }
}
