/*
 * Shows a two-column grid of stories and hands the one the user picks back to the calling screen
 * as a "model" extra with RESULT_OK. Free stories return at once. Premium stories with coins under
 * 50 open a watch-ad dialog, and each rewarded video lowers that image's ad count in
 * storyStatusStore; after the last ad the story becomes free and returns when the ad closes. Other
 * premium stories open the premium screen. onCreate builds two receivers, onStart registers them,
 * and onStop and onDestroy unregister them: one toggles an offline overlay, the other flags a
 * purchase so the next onStart reloads data and hides the ads.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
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
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.dpToPx
import com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel.StoriesFragmentViewModel
import com.connectivity.utils.NetworkUtils
import com.extensions.utils.showToast
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.GridSpacingItemDecoration
import app.prefs.AppPrefs
import app.database.AdInitializer

class StoryActivity : BaseActivity() {
    private lateinit var receiver: ConnectivityReceiver
    /**
     * Set true when a rewarded ad opens and back to false on close, on reward or on failure to
     * show.
     */
    private var rewardInProgress: Boolean = false
    private val viewModel: StoriesFragmentViewModel by viewModels()
    /**
     * Story sent back as the result, set either on a tap of a free item or after the final
     * required ad is watched.
     */
    private var selectedStory: StoriesModel? = null
    /**
     * Last non-empty list from the view model; reward callbacks index it by adapter position, so
     * its order must match what the adapter shows.
     */
    private var stories: ArrayList<StoriesModel>? = null
    private var baseActivity: BaseActivity? = null
    /**
     * Set by SubscribeReceiver and read in onStart, where it triggers a reload and hides the ad
     * views.
     */
    private var returnedFromPurchase = false
    private lateinit var mOnSubscribeReceiver: SubscribeReceiver
    /**
     * Keyed by a story's image, this holds the remaining ad count or unlocked status that the
     * reward callback updates.
     */
    private var storyStatusStore: AdInitializer? = null
    private var adapter: StoryLiveNewAdapter? = null
    /**
     * The observer is attached before loadData runs, so the first list the view model emits
     * reaches the adapter.
     */
    override fun initViews() {

        baseActivity = this

        viewModel.context = this
        storyStatusStore = AdInitializer(activity)
        // With the "subscribed" flag false (the default), the ad bar shows and the share button
        // hides, and a rewarded ad is requested early so one may be ready when a premium item is
        // tapped.
        if (!AppPrefs.getBoolean2(
                activity, "subscribed", false
            )
        ) {
            findViewById<RelativeLayout>(R.id.adLayout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btnShare).visibility = View.GONE
            RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
            showFacebookBannerAd()
        } else {
            findViewById<RelativeLayout>(R.id.adLayout).visibility = View.GONE
            findViewById<ImageView>(R.id.btnShare).visibility = View.VISIBLE
        }



        findViewById<ImageView>(R.id.icBack).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.btnAd).setOnClickListener {
            startActivity(Intent(activity, PremiumScreenActivity::class.java))
        }

        findViewById<ImageView>(R.id.btnShare).setOnClickListener {
            shareApp()
        }



        val layoutManager = GridLayoutManager(activity, 2)
        // Any decoration already on the list is removed first, so running this setup again does
        // not stack the spacing.
        if (findViewById<RecyclerView>(R.id.recyclerSticker).itemDecorationCount > 0) {
            findViewById<RecyclerView>(R.id.recyclerSticker).removeItemDecorationAt(0)
        }
        findViewById<RecyclerView>(R.id.recyclerSticker).layoutManager = layoutManager
        // The spacing uses 2 columns to match the grid's span count, with 22 dp converted to
        // pixels.
        findViewById<RecyclerView>(R.id.recyclerSticker).addItemDecoration(
            GridSpacingItemDecoration(
                2, resources.dpToPx(22), true
            )
        )
        findViewById<RecyclerView>(R.id.recyclerSticker).itemAnimator = DefaultItemAnimator()
        adapter = StoryLiveNewAdapter(context,
            object : StoryLiveNewAdapter.OnItemSelectedListener {
                // For example, a premium item with coins 30, a network connection and an available
                // ad opens the dialog with its adCount. Coins 60 opens the premium screen, and a
                // non-premium item is returned directly.
                override fun onItemSelected(position: Int, imagesItem: StoriesModel) {
                    if (imagesItem.isPremium) {
                        if (imagesItem.coins < 50) {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                // A null result means no rewarded ad is ready, so the user gets
                                // the try-again toast instead of the dialog.
                                if (RewardVideoAds.getInstance()
                                        ?.getRewardVideoAd(activity!!) != null
                                ) {
                                    showAdDialog(
                                        position,
                                        RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!),
                                        imagesItem.adCount
                                    )
                                } else {
                                    Toast.makeText(
                                        activity,
                                        resources.getString(R.string.try_again_later),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                Toast.makeText(
                                    activity, "Please check your internet connection.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            startActivity(
                                Intent(
                                    context,
                                    PremiumScreenActivity::class.java
                                )
                            )
                        }
                    } else {
                        // The chosen story goes back through setResult, and finish closes the
                        // grid.
                        selectedStory = imagesItem
                        val resultIntent = Intent()
                        resultIntent.putExtra("model", selectedStory)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }

            })

        findViewById<RecyclerView>(R.id.recyclerSticker).adapter = adapter

        // An empty list makes the base activity report a state; only FAILED shows a toast and
        // closes the screen, and any other state leaves it as it is.
        viewModel.stories.observe(this
        ) { list ->
            if (list.size == 0) {
                baseActivity?.updateData { state ->
                    if (state === WorkInfo.State.FAILED) {
                        Toast.makeText(
                            context, "Please try again",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }
            } else {
                // The list is kept so the reward callbacks can update items by position.
                stories = list
                adapter?.setForegroundList(list)
            }
        }

        viewModel.loadData()

    }

    /**
     * Left empty; all setup happens in initViews.
     */
    override fun initData() {
    }


    /**
     * The container is cleared before inflating, so repeated offline broadcasts do not stack
     * overlays; Retry hides the overlay only when the network is back.
     */
    private fun showOfflineLayout() {
        findViewById<FrameLayout>(R.id.frameContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.frameContainer).visibility = View.VISIBLE
        // The layout is inflated without a parent and then added by hand to frameContainer.
        val inflatedLayout = LayoutInflater.from(context).inflate(
            R.layout.layout_offline,
            null, false
        )
        findViewById<FrameLayout>(R.id.frameContainer).addView(inflatedLayout)
        // swallow clicks so the content below the offline layout stays untouched
        inflatedLayout.setOnClickListener { }
        inflatedLayout.findViewById<TextView>(R.id.txtRetry).setOnClickListener {
            if (NetworkUtils.isNetworkAvailable(context)) {
                findViewById<FrameLayout>(R.id.frameContainer).removeAllViews()
                findViewById<FrameLayout>(R.id.frameContainer).visibility =
                    View.GONE
            } else {
                this@StoryActivity.showToast(
                    "Please check your internet connection"
                )
            }
        }
    }

    /**
     * Builds a plain-text message with the app's store listing and lets the user pick a target app
     * from a chooser.
     */
    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Name Photo On Birthday Cake"
        )
        var shareMessage = "\nGo with Name Photo On Birthday" +
                " Cake and Make Someone's day very special....\n\n"
        shareMessage =
            shareMessage + "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        startActivity(
            Intent.createChooser(
                shareIntent,
                resources.getString(R.string.choose_one)
            )
        )
    }


    /**
     * The dialog reports a string key: "watchAd" dismisses it and plays the ad, "subscribe" opens
     * the premium screen, and any other key only dismisses. The position and ad count pass through
     * unchanged to showRewardedAd.
     */
    private fun showAdDialog(
        position: Int, rewardedAd: RewardedAd?,
        numberOfAd: Int
    ) {

        WatchAdDialogFragment(
            "Unlock Story",
            "Get PRO",
            "To Access All Stories",
            R.drawable.ic_story_icon,
            "Watch Video Ad",
            "To Get This Story"
        ) { s, discardDialogFragment ->
            when (s) {
                "watchAd" -> try {
                    discardDialogFragment.dismiss()
                    showRewardedAd(
                        position,
                        rewardedAd, numberOfAd
                    )
                } catch (e: Exception) {
                    // a failure while dismissing or showing the ad is ignored
                }
                "subscribe" -> {
                    discardDialogFragment.dismiss()
                    startActivity(
                        Intent(
                            activity,
                            PremiumScreenActivity::class.java
                        )
                    )
                }
                else -> {
                    discardDialogFragment.dismiss()
                }
            }
        }.show(supportFragmentManager, "dialog")
    }


    /**
     * The ad plays only if it is already loaded; otherwise a new ad is requested and a toast is
     * shown. The local unlockedStory is written by the reward callback and read by the close
     * callback, so the story is returned only when the reward was earned before the ad closed.
     */
    private fun showRewardedAd(
        position: Int, rewardedAd: RewardedAd?,
        numberOfAd: Int
    ) {
        var unlockedStory: StoriesModel? = null
        if (rewardedAd!!.isLoaded()) {
            val adCallback: RewardedAdCallback = object : RewardedAdCallback() {
                override fun onRewardedAdOpened() {

                    rewardInProgress = true
                }

                // Whichever slot held this ad, primary or secondary, is reset to NONE so the
                // helper will load a new one. Then a fresh ad is requested and a fully unlocked
                // story is returned.
                override fun onRewardedAdClosed() {

                    rewardInProgress = false
                    RewardVideoAds.getInstance()
                    if (RewardVideoAds.getPrimaryRewardedAd() == rewardedAd) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(RewardVideoAds.State.NONE)
                    } else {
                        RewardVideoAds.getInstance()
                            ?.setSecondaryLoadState(RewardVideoAds.State.NONE)
                    }
                    RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
                    if (unlockedStory != null) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("model", selectedStory)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                }

                // The saved count is numberOfAd minus one, because only one branch runs and each
                // decrements once. The stored status chooses saveAdCount or saveUnlocked. With
                // numberOfAd 3, the item stays premium with adCount 2 and is redrawn; with 1, it
                // becomes free with adCount 0 and, when online, is marked for return on close.
                override fun onUserEarnedReward(rewardItem: RewardItem) {

                    rewardInProgress = false
                    var remainingAds = numberOfAd
                    val status = storyStatusStore!!.getStoryStatus(
                        stories!![position].image
                    ).value!!
                    if (!status) {
                        storyStatusStore!!.saveAdCount(
                            stories!![position].image,
                            --remainingAds
                        )
                    } else {
                        storyStatusStore!!.saveUnlocked(
                            stories!![position].image,
                            --remainingAds
                        )
                    }
                    if (stories != null) {
                        // More than one ad was required, so the item stays locked with its lowered
                        // count. At exactly one, this ad was the last and the item unlocks.
                        if (numberOfAd > 1) {
                            stories!![position].isPremium = true
                            stories!![position].adCount = remainingAds
                            adapter!!.notifyItemChanged(position)
                        } else {
                            stories!![position].isPremium = false
                            stories!![position].adCount = 0
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                selectedStory = stories!![position]
                                unlockedStory = selectedStory
                            } else {
                                Toast.makeText(
                                    activity,
                                    "Please check internet" +
                                            " connection",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    // The next rewarded ad is requested right away so a later unlock has one
                    // ready.
                    RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
                }

                // The failure path resets the same slot as the close path, requests a new ad and
                // asks the user to retry.
                override fun onRewardedAdFailedToShow(errorCode: Int) {

                    rewardInProgress = false
                    if (RewardVideoAds.getPrimaryRewardedAd() == rewardedAd) {
                        RewardVideoAds.getInstance()
                            ?.setPrimaryLoadState(
                                RewardVideoAds.State.NONE
                            )
                    } else {
                        RewardVideoAds.getInstance()?.setSecondaryLoadState(
                            RewardVideoAds.State.NONE
                        )
                    }
                    RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
                    Toast.makeText(
                        activity,
                        "Please try again later.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // The callback object above receives the open, reward, close and failure events for
            // this showing.
            rewardedAd.show(activity, adCallback)
        } else {
            RewardVideoAds.getInstance()?.getRewardVideoAd(activity!!)
            Toast.makeText(
                activity,
                "Please try again later.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * The layout is set first; both receivers are only created here and get registered in onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story)


        receiver = ConnectivityReceiver()


        mOnSubscribeReceiver = SubscribeReceiver()
    }

    /**
     * References are cleared. The subscribe receiver is unregistered only for non-subscribed
     * users, matching the condition under which onStart registers it.
     */
    override fun onDestroy() {
        super.onDestroy()
        stories?.clear()
        stories = null
        selectedStory = null
        storyStatusStore = null
        adapter = null
        System.gc()
        if (!isSubscribed) {
            unregisterReceiver(mOnSubscribeReceiver)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Registering the connectivity receiver on each start and unregistering it in onStop keeps the
     * overlay in step with the network while the screen is visible.
     */
    override fun onStart() {
        super.onStart()

        registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        // After a purchase broadcast, the data is reloaded and the banner and ad bar are hidden,
        // and sharing becomes available.
        if (returnedFromPurchase) {
            viewModel.loadData()
            findViewById<NativeAdLayout>(R.id.native_ad_container).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id.adLayout)?.visibility = View.GONE
            findViewById<ImageView>(R.id.btnShare)?.visibility = View.VISIBLE
        }
        // Like the unregister in onDestroy, this registration is limited to non-subscribed users.
        if (!isSubscribed) {
            // An app-only broadcast: from API 33 on the receiver must say it isn't exported.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(
                mOnSubscribeReceiver,
                IntentFilter("com.veldara.photo.birthday.cake.quotes.frame.editor.subscribe"),
                Context.RECEIVER_NOT_EXPORTED
            ) else registerReceiver(
                mOnSubscribeReceiver,
                IntentFilter("com.veldara.photo.birthday.cake.quotes.frame.editor.subscribe")
            )
        }
    }

    /**
     * Pairs with the registration of the connectivity receiver in onStart.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)
    }

    /**
     * As an inner class, it can reach the activity's views. When online, it only hides
     * frameContainer; any overlay views stay until the next showOfflineLayout clears them.
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("StoriesFragment", "onReceive: ads ")
            if (!NetworkUtils.isNetworkAvailable(context)
            ) {
                showOfflineLayout()
            } else {
                findViewById<FrameLayout>(R.id.frameContainer).visibility = View.GONE
            }
        }
    }

    /**
     * It only sets a flag, and the reload and ad hiding wait for the next onStart.
     */
    inner class SubscribeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("StoriesFragment", "onReceive: call ")
            returnedFromPurchase = true
        }
    }

    /**
     * The banner loads into native_ad_container, which is cast to a FrameLayout; its completion
     * callback does nothing, and onStart hides this container after a purchase.
     */
    fun showFacebookBannerAd() {
        Log.d("StoriesFragment", "showFacebookBannerAd: ")
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        val mAdView: View = findViewById(R.id.native_ad_container)
        NativeAdManager2.loadBannerAd(
            this,
            mAdView as FrameLayout
        ) {}

    }
}
