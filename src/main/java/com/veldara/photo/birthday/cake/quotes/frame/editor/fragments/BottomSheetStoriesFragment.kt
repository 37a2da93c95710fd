/*
 * Shows a bottom sheet grid of stories for the user to pick from, with premium items gated behind
 * a rewarded video ad or the premium screen. onViewCreated sets up the ad area, the buttons and
 * the grid, then observes the view model's story list and calls loadData. The adapter's selection
 * callback decides whether a tapped item is picked at once, offered through an ad, or sent to the
 * premium screen. The ad path runs showAdDialog and then showRewardedAd, whose reward callback
 * counts down the ads each story still needs in StoryAdDatabase. The picked story waits in
 * selectedStory and reaches the StoryPickerCallback only in onDismiss, while isAdShowing links the
 * ad callbacks to onPause.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.common.android.network.utils.NetworkUtil
import com.facebook.ads.AdSettings
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BaseActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveNewAdapter
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.database.StoryAdDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.GridSpacingItemDecoration
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.dpToPx
import com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel.StoriesFragmentViewModel

class BottomSheetStoriesFragment : SuperBottomSheetFragment() {

    /**
     * Filled from the view model's LiveData on the first non-empty emission; the reward callback
     * indexes it by adapter position, so it must match the adapter's list order.
     */
    private var stories: ArrayList<StoriesModel>? = null
    /**
     * Stays null unless a free item or a fully unlocked item is chosen; whatever it holds at
     * dismissal, null included, is passed to the listener.
     */
    private var selectedStory: StoriesModel? = null
    private var hostActivity: Activity? = null
    /**
     * Set before an ad is shown so that onPause, which fires when the ad covers the screen, does
     * not close the sheet.
     */
    private var isAdShowing: Boolean = false
    private var adapter: StoryLiveNewAdapter? = null
    private var baseActivity: BaseActivity? = null
    private var listener: StoryPickerCallback? = null
    private val viewModel: StoriesFragmentViewModel by viewModels()
    /**
     * Stores, per story image, how many more ads the user must watch.
     */
    private var unlockManager: StoryAdDatabase? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hostActivity = activity
        unlockManager = StoryAdDatabase(requireContext())

        // Users without the subscribed flag see the ad layout and no share button; subscribers see
        // the reverse.
        if (!AppPrefs.getBoolean2(requireContext(), "subscribed", false)) {
            requireView().findViewById<RelativeLayout>(R.id.adLayout).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.btnShare).visibility = View.GONE

            // The returned ad is discarded here; the call only asks the ad helper for a rewarded
            // ad before any item is tapped.
            RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!)

            showFacebookBannerAd()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.adLayout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.btnShare).visibility = View.VISIBLE
        }


        requireView().findViewById<ImageView>(R.id.icBack)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<ImageView>(R.id.btnAd)
            .setOnClickListener {
                dismiss()
                val intent = Intent(activity, PremiumScreenActivity::class.java)
                startActivity(intent)
            }

        requireView().findViewById<ImageView>(R.id.btnShare)
            .setOnClickListener {
                shareApp()
            }

        requireView().findViewById<RecyclerView>(R.id.recyclerSticker).apply {

            // Two columns, matching the column count given to the spacing decoration below.
            layoutManager = GridLayoutManager(hostActivity, 2)

            addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    resources.dpToPx(22),
                    true
                )
            )

            itemAnimator = DefaultItemAnimator()
        }

        // Example: a premium item with coins 30 goes to the ad path, one with coins 80 opens the
        // premium screen, and a non-premium item becomes selectedStory and closes the sheet so
        // onDismiss can report it.
        adapter = StoryLiveNewAdapter(requireContext(), object : StoryLiveNewAdapter.OnItemSelectedListener {
            override fun onItemSelected(position: Int, imagesItem: StoriesModel) {
                if (imagesItem.isPremium) {
                    if (imagesItem.coins < 50) {
                        if (NetworkUtil.isNetworkAvailable(hostActivity)) {
                            // The ad helper is asked twice: once for the null check and again for
                            // the ad handed to the dialog.
                            if (RewardVideoAds.getInstance() != null
                                && RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!) != null
                            ) {
                                showAdDialog(
                                    position,
                                    RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!),
                                    imagesItem.adCount
                                )
                            } else {
                                // Online but no ad came back, so the user is told to retry instead
                                // of seeing the dialog.
                                Toast.makeText(
                                    hostActivity,
                                    resources.getString(R.string.try_again_later),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                hostActivity,
                                "Please check your internet connection.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        dismiss()
                        startActivity(Intent(requireContext(), PremiumScreenActivity::class.java))
                    }
                } else {
                    selectedStory = imagesItem
                    dismiss()
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerSticker).adapter = adapter

        // The fragment itself is the lifecycle owner here, not the view's owner.
        viewModel.storiesLiveData.observe(this@BottomSheetStoriesFragment) {
            // An empty list asks the host activity to refresh the data and only reacts to a FAILED
            // work state, by closing the sheet with a message.
            if (it.size == 0) {
                baseActivity?.updateData { state: WorkInfo.State ->
                    if (state == WorkInfo.State.FAILED) {
                        dismiss()
                        Toast.makeText(requireContext(), "Please try again", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else {
                stories = it

                adapter?.setForegroundList(it)
            }
        }

        // Called after the observer is attached.
        viewModel.loadData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        viewModel.apply {
            // The view model receives the context before the layout is inflated and before
            // onViewCreated calls loadData.
            this.context = requireContext()
        }

        return inflater.inflate(R.layout.fragment_bottomsheet_stories, container, false)
    }

    interface StoryPickerCallback {

        fun onStorySelected(story: StoriesModel?)

        fun dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is taken from the parent fragment or host activity on every attach. If
        // neither implements the callback, the callbacks in onDismiss are skipped.
        listener = parentFragment as? StoryPickerCallback ?: context as? StoryPickerCallback
        // The host must be a BaseActivity; any other host makes this cast throw
        // ClassCastException.
        baseActivity = context as BaseActivity
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * The selection is reported and the listener's dismiss is called before the base class
     * finishes the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onStorySelected(selectedStory)
        listener?.dismiss()
        super.onDismiss(dialog)
    }

    /**
     * Builds a plain-text share with the app name as subject and a store link in the body, shown
     * through a system chooser.
     */
    private fun shareApp() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        val applicationName = "Name Photo On Birthday Cake"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, applicationName)
        val text = "\nGo with $applicationName and Make Someone's day very special....\n\n" +
                "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(
            Intent.createChooser(
                sendIntent,
                resources.getString(R.string.choose_one)
            )
        )
    }

    /**
     * Asks the user to watch an ad or subscribe; the dialog reports the chosen action as a string,
     * and any value other than the two handled ones only closes the dialog.
     */
    private fun showAdDialog(position: Int, rewardedAd: RewardedAd?, adCount: Int) {

        val dialog = WatchAdDialogFragment(
                "Unlock Story",
                "Get PRO",
                "To Access All Stories",
                R.drawable.ic_video,
                "Watch Video Ad",
                "To Get This Story"
        ) { action: String, dialogFragment: WatchAdDialogFragment ->
            when (action) {
                "watchAd" -> {
                    // Any exception from dismissing the dialog or starting the ad is swallowed, so
                    // the tap then does nothing.
                    try {
                        dialogFragment.dismiss()
                        showRewardedAd(position, rewardedAd, adCount)
                    } catch (ignored: Exception) {
                    }
                }
                "subscribe" -> {
                    dialogFragment.dismiss()
                    startActivity(
                        Intent(
                            activity,
                            PremiumScreenActivity::class.java
                        )
                    )
                }
                else -> {
                    dialogFragment.dismiss()
                }
            }
        }
        dialog.show(childFragmentManager, "dialog")

    }

    /**
     * Expects a non-null ad; a loaded ad is shown with callbacks, and an unloaded one leads to a
     * new request and a retry message.
     */
    private fun showRewardedAd(position: Int, ad: RewardedAd?, adCount: Int) {

        // Set before show so the pause caused by the ad opening keeps the sheet open.
        isAdShowing = true

        if (ad!!.isLoaded) {
            val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                override fun onRewardedAdOpened() {
                    // Ad opened.
                    isAdShowing = true
                }

                // The ad helper keeps a primary and a secondary ad; the slot this ad came from is
                // reset to NONE and a new ad is requested.
                override fun onRewardedAdClosed() {

                    // Ad closed.

                    isAdShowing = false

                    RewardVideoAds.getInstance()

                    if (RewardVideoAds.getPrimaryRewardedAd() == ad) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                    }

                    RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!)

                }

                override fun onUserEarnedReward(rewardItem: RewardItem) {
                    // User earned reward.

                    isAdShowing = false

                    // Worked example: adCount 3 stores 2 and the item stays premium showing 2;
                    // adCount 1 stores 0, clears the premium flag and picks the story.
                    var remainingAd = adCount

                    // Insert the story's remaining ad count if it is not stored yet, else update it
                    if (!unlockManager!!.findStory(stories!![position].image).first!!)
                        unlockManager!!.insertStory(stories!![position].image, --remainingAd)
                    else
                        unlockManager!!.updateStory(stories!![position].image, --remainingAd)

                    stories?.let {
                        // The check uses the count from before the decrement, so a value above 1
                        // means ads are still needed.
                        if (adCount > 1) {
                            it[position].isPremium = true
                            it[position].adCount = remainingAd
                            adapter!!.notifyItemChanged(position)
                        } else {
                            it[position].isPremium = false
                            it[position].adCount = 0

                            // The unlock is saved in both cases, but the story is picked and the
                            // sheet closed only when a network is available.
                            if (NetworkUtil.isNetworkAvailable(hostActivity)) {
                                selectedStory = it[position]
                                dismiss()
                            } else {
                                Toast.makeText(
                                    hostActivity, "Please check internet connection",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Requests a fresh ad for the next unlock.
                    RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!)

                }

                // The ad's slot is reset and a new ad requested, as on close, and the user is
                // asked to retry.
                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    isAdShowing = false

                    if (RewardVideoAds.getPrimaryRewardedAd() == ad) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                    }

                    RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!)

                    Toast.makeText(
                            hostActivity,
                            "Please try again later.",
                            Toast.LENGTH_SHORT
                    ).show()

                }
            }
            ad.show(hostActivity, adCallback)

        } else {
            isAdShowing = false
            RewardVideoAds.getInstance()?.getRewardVideoAd(hostActivity!!)
            Toast.makeText(hostActivity, "Please try again later.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The banner goes into native_ad_container; when the loader's callback reports 1, the grid
     * gets extra bottom padding.
     */
    private fun showFacebookBannerAd() {
        Log.d("StoriesFragment", "showFacebookBannerAd: ");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        NativeAdManager2.loadBannerAd(
            requireContext(),
            requireView().findViewById<NativeAdLayout>(R.id.native_ad_container)
        ) {
            if (it == 1) {
                try {
                    // The callback can arrive after the view or context is gone: view is
                    // null-checked, and reading resources from a detached fragment throws, which
                    // the catch absorbs.
                    view?.findViewById<RecyclerView>(R.id.recyclerSticker)?.setPadding(
                        0, 0, 0,
                        resources.getDimension(R.dimen._110sdp).toInt()
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Leaving the app closes the sheet, except while a rewarded ad is on screen.
     */
    override fun onPause() {
        super.onPause()
        if (!isAdShowing)
            dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Drops every reference the fragment holds so the list, adapter, database helper, listener and
     * activity are not kept past destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        stories?.clear()
        stories = null
        selectedStory = null
        listener = null
        unlockManager = null
        adapter = null
        hostActivity = null
        System.gc()
    }
}
