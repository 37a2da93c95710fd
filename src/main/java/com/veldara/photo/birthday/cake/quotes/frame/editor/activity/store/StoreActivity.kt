/*
 * Shows a tabbed store of cake categories, loads them through CategoryViewModel, and returns the
 * item the user picks to the caller as an activity result. onCreate sets the layout and builds two
 * receivers. initViews reads the "type" and "cakeType" extras, and actions then wires ads,
 * buttons, the pager adapter and one observer on the category list. A non-empty list is copied
 * into mCategoryList, and setupPager derives tab titles into categoryNames and binds the tabs. A
 * connectivity receiver toggles an offline overlay between onStart and onStop, and a subscribe
 * broadcast marks the screen for recreation on its next start.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import com.common.ui.view.ext.showToast
import com.airbnb.lottie.SimpleColorFilter as TintColorFilter
import com.facebook.ads.AdSettings
import com.facebook.ads.NativeAdLayout
import com.flyco.tablayout.SlidingTabLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.ViewIds
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BaseActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import ads.manager.NativeAdManager2
import app.category.pager.CategoryPagerAdapter
import app.cake.callback.CakeSelectionCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import app.prefs.AppPrefs
import app.database.AdInitializer
import com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel.CategoryViewModel
import com.network.connectivity.utils.helper.NetworkUtil
import ui.tabs.pager.binding.TabLayoutBinder

/**
 * Picks are delivered through CakeSelectionCallback, which stores the item, returns it under the
 * "model" extra with RESULT_OK and finishes.
 */
class StoreActivity: BaseActivity(),
    CakeSelectionCallback {
    private var photoModels: ArrayList<PhotoOnCakeModel>? = null
    /**
     * Raw category strings from the view model. The same list object is passed to
     * CategoryPagerAdapter, so updates refill it in place with clear and addAll instead of
     * assigning a new list.
     */
    private var mCategoryList: ArrayList<String>? = null
    /**
     * Tab titles, one per entry of mCategoryList at the same index, rebuilt by setupPager from the
     * text after each entry's last underscore; also passed to the adapter.
     */
    private var categoryNames: ArrayList<String>? = null

    /**
     * Set by onPhotoChosen and checked in onDestroy.
     */
    private var selectedNameCake: NameCakePhoto? = null
    /**
     * Set by onModelChosen and checked in onDestroy.
     */
    private var selectedPhoto: PhotoOnCakeModel? = null
    /**
     * Comes from the "type" extra and defaults to "PhotoCake". Only "Cake" selects loadNameOnCake
     * on the card path, and it also decides the header text.
     */
    private var storeType: String? = null
    /**
     * A value of 0 selects the category-card path; any other value selects the photo-on-cake path.
     */
    private var cakeType = 0
    /**
     * Index of the page last selected in the pager, written by the listener that setupPager adds.
     */
    private var currentPage = 0

    /**
     * Points at this activity itself. It is used to call updateData when the category list arrives
     * empty.
     */
    private var baseActivity: BaseActivity? = null

    private var pagerAdapter: CategoryPagerAdapter? = null
    private lateinit var receiver: ConnectivityReceiver
    private lateinit var mOnSubscribeReceiver: SubscribeReceiver
    /**
     * Set by SubscribeReceiver and read in onStart, which then calls recreate. A recreated
     * activity is a new instance, so the flag starts false again.
     */
    private var needsRecreate = false
    private var subscribeReceiverRegistered = false

    /**
     * Its categoryList is observed with this activity as lifecycle owner. loadNameOnCake, loadCard
     * or loadPhotoOnCake fill it.
     */
    private val categoryViewModel: CategoryViewModel by viewModels()

    override fun initViews() {
        // A missing "type" falls back to "PhotoCake", and a missing "cakeType" falls back to 0,
        // the card path.
        storeType = intent?.getStringExtra("type") ?: "PhotoCake"
        cakeType = intent!!.getIntExtra("cakeType", 0)
        actions()
    }

    override fun initData() {

    }

    /**
     * Sets up the screen in a fixed order: AdInitializer, spinner tint, header, ad or share button
     * by subscription state, and click handlers. It then builds the pager and observer for the
     * branch chosen by cakeType. The adapter is attached before the load starts, so the first list
     * update has an adapter to notify.
     */
    private fun actions() {
        baseActivity = this@StoreActivity
        AdInitializer(this@StoreActivity)
        categoryViewModel.context = getActivity()
        try {
            val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)
            val drawable = progressBar?.indeterminateDrawable
            if (drawable != null) {
                val activity: Activity = getActivity()!!
                // Tints the indeterminate spinner with colorAccent. Any failure is only logged, so
                // the screen still opens.
                drawable.colorFilter = TintColorFilter(ContextCompat.getColor(activity, R.color.colorAccent))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val headerText = findViewById<TextView>(ViewIds.btnHeaderText)
        // A "PhotoCake" store is titled "Cake"; any other type is shown as its own text.
        headerText.text = if (storeType == "PhotoCake") "Cake" else storeType
        val appPrefs = AppPrefs
        // Both checks read the same "subscribed" preference. Unsubscribed users get the banner,
        // the ad strip and a preloaded rewarded video; subscribers get the share button instead.
        if (!appPrefs.getBoolean2(context, "subscribed", false)) {
            showFacebookBannerAd()
        }
        if (!appPrefs.getBoolean2(context, "subscribed", false)) {
            val adLayout = findViewById<RelativeLayout>(ViewIds.adLayout)
            adLayout.visibility = View.VISIBLE
            val btnShare = findViewById<ImageView>(ViewIds.btnShare)
            btnShare.visibility = View.GONE
            val instance = RewardVideoAds.getInstance()
            if (instance != null) {
                val activity: Activity = getActivity()!!
                instance.getRewardVideoAd(activity)
            }
        } else {
            val adLayout = findViewById<RelativeLayout>(ViewIds.adLayout)
            adLayout.visibility = View.GONE
            val btnShare = findViewById<ImageView>(ViewIds.btnShare)
            btnShare.visibility = View.VISIBLE
        }
        findViewById<ImageView>(ViewIds.icBack).setOnClickListener { finish() }
        findViewById<ImageView>(ViewIds.btnAd).setOnClickListener { startActivity(Intent(this@StoreActivity, PremiumScreenActivity::class.java)) }
        findViewById<ImageView>(ViewIds.btnShare).setOnClickListener { shareApp() }
        // Both branches build the same adapter from storeType and the two lists. They differ only
        // in which load call fills categoryList.
        if (cakeType == 0) {
            mCategoryList = ArrayList()
            categoryNames = ArrayList()
            findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
            // With no store type there is nothing to page, so the screen closes before the adapter
            // is built.
            if (storeType == null) {
                finish()
                return
            }
            try {
                pagerAdapter = CategoryPagerAdapter(
                    supportFragmentManager,
                    storeType!!,
                    mCategoryList!!,
                    categoryNames!!
                )
                val viewPager = findViewById<ViewPager?>(ViewIds.viewPagerCard)
                viewPager?.adapter = pagerAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // An empty list leaves the spinner showing and asks updateData for the work state. The
            // screen closes with a toast only when that state is FAILED. A non-empty list hides
            // the spinner, replaces mCategoryList's contents and rebuilds the tabs.
            categoryViewModel.categoryList.observe(this) { categoryModels ->
                if (categoryModels.isEmpty()) {
                    if (baseActivity != null) {
                        baseActivity!!.updateData { state ->
                            if (state == WorkInfo.State.FAILED) {
                                try {
                                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
                                    finish()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        return@observe
                    }
                    return@observe
                }
                val progressBar2 = findViewById<ProgressBar>(ViewIds.progressBar)
                progressBar2?.visibility = View.GONE
                mCategoryList?.clear()
                mCategoryList?.addAll(categoryModels)
                Log.d("CardCategorySheet", "onViewCreated: load cake")
                hideProgressAndSetupPager()
            }
            // Only the exact type "Cake" loads name-on-cake categories. "PhotoCake" and every
            // other type load cards.
            if (storeType == "Cake") {
                categoryViewModel.loadNameOnCake()
            } else {
                categoryViewModel.loadCard()
            }
        } else {
            // Follows the same steps as the card path, except that the spinner is shown after the
            // adapter is attached and loadPhotoOnCake is used whatever storeType is.
            photoModels = ArrayList()
            mCategoryList = ArrayList()
            categoryNames = ArrayList()
            if (storeType == null) {
                finish()
                return
            }
            try {
                pagerAdapter = CategoryPagerAdapter(
                    supportFragmentManager,
                    storeType!!,
                    mCategoryList!!,
                    categoryNames!!
                )
                val viewPager = findViewById<ViewPager>(ViewIds.viewPagerCard)
                viewPager?.adapter = pagerAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)
            progressBar?.visibility = View.VISIBLE
            // Handles an empty list the same way as the card observer, but without the try around
            // the toast and finish.
            categoryViewModel.categoryList.observe(this) { categoryModels ->
                if (categoryModels.isEmpty()) {
                    if (baseActivity != null) {
                        baseActivity!!.updateData { state ->
                            if (state == WorkInfo.State.FAILED) {
                                Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                        return@observe
                    }
                    return@observe
                }
                val progressBar2 = findViewById<ProgressBar>(ViewIds.progressBar)
                progressBar2?.visibility = View.GONE
                mCategoryList?.clear()
                mCategoryList?.addAll(categoryModels)
                hideProgressAndSetupPager()
            }
            categoryViewModel.loadPhotoOnCake()
        }
    }

    /**
     * Empties the container before inflating, so repeated offline broadcasts never stack copies of
     * the overlay. Retry removes the overlay only when NetworkUtil reports a connection; otherwise
     * it shows a toast and the overlay stays.
     */
    private fun showOfflineLayout() {
        findViewById<FrameLayout>(ViewIds.frameContainer).removeAllViews()
        findViewById<FrameLayout>(ViewIds.frameContainer).visibility = View.VISIBLE
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_offline, null as ViewGroup?, false)
        findViewById<FrameLayout>(ViewIds.frameContainer).addView(inflate)
        // Swallow taps so they do not reach the views below the offline layout
        inflate.setOnClickListener { }
        inflate.findViewById<TextView>(R.id.txtRetry).setOnClickListener {
            if (NetworkUtil.isConnected(context)) {
                findViewById<FrameLayout>(ViewIds.frameContainer).removeAllViews()
                findViewById<FrameLayout>(ViewIds.frameContainer).visibility = View.GONE
            } else {
                showToast(this@StoreActivity, "Please check your internet connection")
            }
        }
    }

    /**
     * Runs pending finalizers, then asks the runtime for a collection twice. The runtime treats
     * these calls as requests, not guarantees.
     */
    private fun forceGarbageCollection() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Returns the text after the last underscore. For example, "12_Birthday" gives "Birthday", a
     * string with no underscore comes back whole, and "abc_" gives an empty title. An index out of
     * range or a null list is caught and gives "Default".
     */
    private fun getCategoryName(position: Int): String {
        try {
            val split = Regex("_").split(mCategoryList!![position], 0).toTypedArray()
            return if (split.isNotEmpty()) {
                split[split.size - 1]
            } else {
                split[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "Default"
    }

    /**
     * Returns the photo-on-cake item with RESULT_OK and closes the screen.
     */
    override fun onModelChosen(imageItem: PhotoOnCakeModel) {
        selectedPhoto = imageItem
        val intent = Intent()
        intent.putExtra("model", imageItem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Does the same as onModelChosen for a name-on-cake item. The caller reads whichever type it
     * expects from the "model" extra.
     */
    override fun onPhotoChosen(imageItem: NameCakePhoto) {
        selectedNameCake = imageItem
        Log.d("CardCategorySheet", "onRewardEarn: " + imageItem)
        val intent = Intent()
        intent.putExtra("model", imageItem)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Called by both observers after mCategoryList has been refilled.
     */
    private fun hideProgressAndSetupPager() {
        val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)
        progressBar?.visibility = View.GONE
        setupPager()
    }

    /**
     * Runs after every non-empty list update. It adds a page listener, rebuilds categoryNames
     * index by index from mCategoryList and notifies the adapter. It then sizes offscreenPageLimit
     * by free heap and binds the tab strip and TabLayoutBinder.
     */
    private fun setupPager() {
        val viewPager = findViewById<ViewPager?>(ViewIds.viewPagerCard)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                currentPage = i
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        // Titles are cleared first, so a second update yields one title per category rather than
        // appending to the old ones.
        categoryNames?.clear()
        if (mCategoryList == null) {
            finish()
            return
        }
        val size = mCategoryList!!.size
        for (i in 0 until size) {
            try {
                categoryNames?.add(getCategoryName(i))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cakeType == 0) {
            pagerAdapter?.notifyDataSetChanged()
        } else {
            pagerAdapter?.notifyDataSetChanged()
        }
        // Keep fewer pages alive when little heap is left
        val runtime = Runtime.getRuntime()
        // Both values are in MiB. With a 256 MiB maximum and 180 MiB in use, the headroom is 76,
        // which falls in the under-100 band and sets a limit of 2.
        val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1048576
        val maxMemory = runtime.maxMemory() / 1048576 - usedMemory
        if (maxMemory < 50) {
            findViewById<ViewPager?>(ViewIds.viewPagerCard)?.offscreenPageLimit = 1
        } else if (maxMemory < 100) {
            findViewById<ViewPager?>(ViewIds.viewPagerCard)?.offscreenPageLimit = 2
        } else if (maxMemory < 150) {
            findViewById<ViewPager?>(ViewIds.viewPagerCard)?.offscreenPageLimit = 3
        } else if (maxMemory < 200) {
            findViewById<ViewPager?>(ViewIds.viewPagerCard)?.offscreenPageLimit = 4
        } else {
            findViewById<ViewPager?>(ViewIds.viewPagerCard)?.offscreenPageLimit = 5
        }
        // The tab strip and TabLayoutBinder are bound only when the pager exists and already has
        // an adapter.
        if (findViewById<ViewPager?>(ViewIds.viewPagerCard) != null && findViewById<ViewPager?>(
                ViewIds.viewPagerCard
            )?.adapter != null
        ) {
            findViewById<SlidingTabLayout>(ViewIds.tabLayout).setViewPager(findViewById(ViewIds.viewPagerCard))
        }
        if (findViewById<ViewPager?>(ViewIds.viewPagerCard) != null && findViewById<ViewPager?>(
                ViewIds.viewPagerCard
            )?.adapter != null
        ) {
            TabLayoutBinder.bind(findViewById(ViewIds.viewPagerCard))
        }
    }

    /**
     * Offers a plain-text invitation through the system chooser, titled by R.string.choose_one.
     */
    private fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.SUBJECT", "Name Photo On Birthday Cake")
        intent.putExtra(
            "android.intent.extra.TEXT",
            """
                
                Go with Name Photo On Birthday Cake and Make Someone's day very special....
                
                https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor
                """.trimIndent()
        )
        startActivity(Intent.createChooser(intent, resources.getString(R.string.choose_one)))
    }

    /**
     * Loads a banner into native_ad_container. An exception thrown while starting the load is
     * logged, and the completion callback does nothing.
     */
    private fun showFacebookBannerAd() {
        Log.d("CardCategorySheet", "showFacebookBannerAd: ")
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER")
        try {
            NativeAdManager2.loadBannerAd(
                context, findViewById<NativeAdLayout>(
                    ViewIds.native_ad_container
                )) { }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only sets the layout and creates both receivers. They are lateinit and must exist before
     * onStart registers them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)
        receiver =
            ConnectivityReceiver()
        mOnSubscribeReceiver =
            SubscribeReceiver()

    }

    /**
     * Clears the lists and selections, resets cakeType, requests a collection and unregisters the
     * subscribe receiver when the flag shows it was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (selectedNameCake == null && cakeType == 0) {
            setResult(Activity.RESULT_CANCELED)
        } else if (selectedPhoto == null) {
            setResult(Activity.RESULT_CANCELED)
        }
        if (photoModels != null) {
            photoModels?.clear()
        }
        photoModels = null
        if (mCategoryList != null) {
            mCategoryList?.clear()
        }
        mCategoryList = null
        selectedNameCake = null
        selectedPhoto = null
        storeType = null
        cakeType = 0
        forceGarbageCollection()
        // The unregister mirrors the registration in onStart, tracked by a flag so the calls
        // pair up even if the subscription state changes between the two.
        if (subscribeReceiverRegistered) {
            unregisterReceiver(mOnSubscribeReceiver)
            subscribeReceiverRegistered = false
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start and removed in onStop, so the offline overlay reacts to
        // connectivity changes only while the screen is started.
        registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // A subscribe broadcast received earlier rebuilds the activity now.
        if (needsRecreate) {
            recreate()
        }
        // The subscribe receiver is registered only while isSubscribed is false.
        if (!isSubscribed() ) {
            // An app-only broadcast: from API 33 on the receiver must say it isn't exported.
            val subscribeFilter = IntentFilter("com.veldara.photo.birthday.cake.quotes.frame.editor.subscribe")
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(mOnSubscribeReceiver, subscribeFilter, Context.RECEIVER_NOT_EXPORTED)
            else registerReceiver(mOnSubscribeReceiver, subscribeFilter)
            subscribeReceiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(receiver)
    }

    /**
     * Shows the offline overlay when a connectivity broadcast finds no connection, and hides the
     * container once one is found. It is an inner class so it can reach the activity's views.
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("CardCategorySheet", "onReceive: ads ")
            if (!NetworkUtil.isConnected(context)) {
                showOfflineLayout()
            } else {
                findViewById<FrameLayout>(ViewIds.frameContainer).visibility = View.GONE
            }
        }
    }

    /**
     * Only sets needsRecreate, so the rebuild waits until the next onStart instead of happening
     * during the broadcast.
     */
    inner class SubscribeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("CardCategorySheet", "onReceive: call ")
            needsRecreate = true
        }
    }
}
