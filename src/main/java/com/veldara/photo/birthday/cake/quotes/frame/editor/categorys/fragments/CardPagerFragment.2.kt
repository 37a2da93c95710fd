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
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store.StoreActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.CakeLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.CardLiveAdapter
import app.cake.callback.CakeSelectionCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.GridSpacingItemDecoration
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.dpToPx
import com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel.CategoryPageViewModel
import com.network.utils.connection.state.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardPagerFragment : Fragment() {
    /**
     * Set in onViewCreated from the fragment's host and null before then; the !! uses in the click
     * handlers and ad callbacks depend on that assignment having happened.
     */
    private var activity: Activity? = null
    /**
     * Obtained in onViewCreated, and getData reads from it, so getData must not run before
     * onViewCreated.
     */
    private lateinit var viewModel: CategoryPageViewModel
    /**
     * Non-null only when the host is a StoreActivity (see onAttach); it receives the chosen item
     * both for free items and for items unlocked by an ad.
     */
    private var storeListener: CakeSelectionCallback? = null
    private var cardAdapter: CardLiveAdapter? = null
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

    /**
     * Runs both view model queries one after the other on Dispatchers.Default and assigns the two
     * list fields there; withContext returns only after both assignments, so a caller that awaits
     * it sees both lists set.
     */
    suspend fun getData() {
        withContext(Dispatchers.Default) {
            photoOnCakeModels = viewModel.imagesOw(activity, "card")
            cakePhotos = viewModel.allImages(activity)
        }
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
                                    "onItemClick: " + RewardVideoAds.getInstance()!!.getRewardVideoAd(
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
                    // The primary path resets the primary load state and clears the singleton
                    // instance; the other path resets the secondary state and clears the primary
                    // ad.
                    if (RewardVideoAds.getPrimaryRewardedAd() == rewardVideoAd) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                        RewardVideoAds.setInstance(null)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                        RewardVideoAds.setPrimaryRewardedAd(null)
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
     * Overrides nothing, so it keeps SimpleOnItemTouchListener's defaults and intercepts no touch
     * events.
     */
    private class RecyclerTouchListener : RecyclerView.SimpleOnItemTouchListener()

    /**
     * Any host other than StoreActivity leaves storeListener null, and then selected and unlocked
     * items are not delivered anywhere.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        storeListener = if (context is StoreActivity) context else null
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
        cakeAdapter = null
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
     * Order matters here: viewModel, activity and coinManager must be set before setupRecycler,
     * whose click handlers and getData call use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // category!! throws if the "category" argument was missing. Using it as the key gives each
        // category its own view model within the activity, shared by fragments of that activity
        // with the same category.
        viewModel = ViewModelProvider(requireActivity())[category!!, CategoryPageViewModel::class.java]
        viewModel.bind(requireActivity())
        activity = super.getActivity()
        coinManager = AdInitializer(activity)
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
    }
}
