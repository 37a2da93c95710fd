/*
 * Shows a bottom sheet of cake or card categories as tabbed ViewPager pages and hands the item the
 * user picked back to a CardSelectionListener when the sheet closes. A constructor sets the
 * listener, category and mode. onViewCreated then builds a CategoryPagerAdapter around two empty
 * lists, observes the view model's category list and starts one of three loads. When categories
 * arrive, the observer refills the list, and setupViewPager derives tab titles, refreshes the
 * adapter and wires up the tabs. Child pages report picks through the CakeSelectionCallback
 * methods, which only store them; onDismiss delivers the stored pick and then clears the sheet's
 * state.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.categorys

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import com.airbnb.lottie.SimpleColorFilter
import com.andrefrsousa.superbottomsheet.SuperBottomSheetFragment
import com.facebook.ads.AdSettings
import com.facebook.ads.NativeAdLayout
import com.flyco.tablayout.SlidingTabLayout
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BaseActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments.CardPagerFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.NameCakePhoto
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel.CategoryViewModel
import ads.manager.NativeAdManager2
import app.cake.callback.CakeSelectionCallback
import app.category.pager.CategoryPagerAdapter
import app.database.AdInitializer
import app.prefs.AppPrefs
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class CardCategorySheet : SuperBottomSheetFragment, CakeSelectionCallback {
    /**
     * Receives the result of the sheet: onDismiss calls at most one of the two pick methods, then
     * always calls dismiss().
     */
    interface CardSelectionListener {
        fun dismiss()
        fun onNameCakePhotoPicked(nameCakePhoto: NameCakePhoto)
        fun onPhotoOnCakePicked(photoOnCakeModel: PhotoOnCakeModel)
    }

    /**
     * Index of the page last selected, kept up to date by the page change listener that
     * setupViewPager adds.
     */
    private var currentPosition = 0

    private val viewModel: CategoryViewModel by viewModels()

    private var baseActivity: BaseActivity? = null

    /**
     * Last photo-on-cake item reported by a child page; it is only delivered to the listener in
     * onDismiss.
     */
    private var selectedPhotoOnCake: PhotoOnCakeModel? = null

    private var pagerAdapter: CategoryPagerAdapter? = null
    private var listener: CardSelectionListener? = null
    private var hostActivity: Activity? = null
    private var photoModels: ArrayList<PhotoOnCakeModel>? = null
    /**
     * Raw category names from the view model, refilled in place so the adapter built over this
     * same list sees the new contents.
     */
    private var categoryList: ArrayList<String>? = null
    /**
     * Tab titles, index-aligned with categoryList, rebuilt by setupViewPager from the part of each
     * name after the last underscore.
     */
    private var categoryNames: ArrayList<String>? = null

    private var category: String? = null
    /**
     * 0 selects the name-on-cake or card loads; any other value selects the photo-on-cake load and
     * the photo-on-cake result path.
     */
    private var mode = 0
    private var selectedNameCakePhoto: NameCakePhoto? = null

    /**
     * Asks the runtime to run finalizers and collect garbage; these calls are requests, so memory
     * is not guaranteed to be freed when this returns.
     */
    private fun forceGc() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity, because the empty-list path calls its updateData; any
        // other host makes this cast throw ClassCastException.
        baseActivity = context as BaseActivity
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_card_category_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The name-on-cake pick wins only in mode 0; in any other mode, or when nothing was picked
        // in mode 0, a stored photo-on-cake pick is reported instead.
        if (selectedNameCakePhoto != null && mode == 0) {
            listener?.onNameCakePhotoPicked(selectedNameCakePhoto!!)
        } else if (selectedPhotoOnCake != null) {
            listener?.onPhotoOnCakePicked(selectedPhotoOnCake!!)
        }
        listener?.dismiss()
        // Clearing the lists and selections after the callbacks means a second dismissal reports
        // nothing.
        if (photoModels != null) {
            photoModels!!.clear()
            photoModels = null
        }
        if (categoryList != null) {
            categoryList!!.clear()
            categoryList = null
        }
        selectedNameCakePhoto = null
        selectedPhotoOnCake = null
        listener = null
        hostActivity = null
        category = null
        mode = 0
        forceGc()
    }

    /**
     * With this constructor, category stays null and listener stays null, so onViewCreated
     * dismisses the sheet at once and no pick is reported.
     */
    constructor()

    /**
     * Defaults the category to "PhotoCake", which the header shows as "Cake".
     */
    constructor(listener: CardSelectionListener?, mode: Int) {
        this.listener = listener
        this.category = "PhotoCake"
        this.mode = mode
    }

    constructor(listener: CardSelectionListener?, category: String?, mode: Int) {
        this.listener = listener
        this.category = category
        this.mode = mode
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the sheet unless CardPagerFragment reports its pager as
        // active.
        if (!CardPagerFragment.isPagerActive()) {
            dismiss()
        }
    }

    /**
     * Returns the segment after the last underscore, so "birthday_wishes" gives "wishes" and a
     * name without underscores is returned whole; a bad index or a null list yields "Default".
     */
    private fun getCategoryName(position: Int) = try {
        val category = categoryList!![position]
        val splitArray = category.split("_".toRegex()).toTypedArray()
        if (splitArray.isNotEmpty()) splitArray[splitArray.size - 1] else splitArray[0]
    } catch (e: Exception) {
        e.printStackTrace()
        "Default"
    }

    /**
     * The single path by which loaded categories reach the pager: it hides the spinner and then
     * builds the tabs.
     */
    private fun hideProgressAndSetupPager() {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
        progressBar?.visibility = View.GONE
        setupViewPager()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity = requireActivity()

        AdInitializer(requireContext())
        // The view model gets its context here, before any of the load calls further down.
        viewModel.context = requireContext()

        // Tint the progress indicator with the accent color
        try {
            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.let {
                val drawable = it.indeterminateDrawable
                if (drawable != null) {
                    // Tinting failures are caught, so a missing drawable or color leaves the
                    // default spinner and does not stop setup.
                    val tintColor = ContextCompat.getColor(hostActivity!!, R.color.colorAccent)
                    drawable.colorFilter = SimpleColorFilter(tintColor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val headerText = view.findViewById<TextView>(R.id.btnHeaderText)
        // The internal "PhotoCake" category is shown as "Cake"; other categories are shown as
        // given, and a null category leaves the header text empty.
        headerText.text = if (category == "PhotoCake") "Cake" else category

        // Banner ad
        val prefs = AppPrefs
        // Non-subscribers, per the "subscribed" flag read through AppPrefs, get a banner loaded
        // into native_ad_container.
        if (!prefs.getBoolean2(requireContext(), "subscribed", false)) {
            showBannerAd()
        }

        // Check subscription
        if (!prefs.getBoolean2(requireContext(), "subscribed", false)) {
            view.findViewById<RelativeLayout>(R.id.adLayout).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.btnShare).visibility = View.GONE
            val rewardVideoAds = RewardVideoAds.getInstance()
            if (rewardVideoAds != null) {
                rewardVideoAds.getRewardVideoAd(hostActivity!!)
            }
        } else {
            view.findViewById<RelativeLayout>(R.id.adLayout).visibility = View.GONE
            view.findViewById<ImageView>(R.id.btnShare).visibility = View.VISIBLE
        }

        // Back button
        view.findViewById<ImageView>(R.id.icBack).setOnClickListener {
            dismiss()
        }
        // Premium button
        view.findViewById<ImageView>(R.id.btnAd).setOnClickListener {
            // The sheet closes before the premium screen opens, so onDismiss reports any pick made
            // so far first.
            dismiss()
            startActivity(Intent(activity, PremiumScreenActivity::class.java))
        }

        // Share button
        view.findViewById<ImageView>(R.id.btnShare).setOnClickListener {
            shareApp()
        }

        if (mode == 0) {
            categoryList = ArrayList()
            categoryNames = ArrayList()

            // The spinner is shown before the null check, so a null category dismisses the sheet
            // with the spinner still visible.
            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.visibility = View.VISIBLE

            if (category == null) {
                dismiss()
                return
            }
            try {
                // The adapter receives the same list objects that the observer and setupViewPager
                // later refill, so it is given references that change after construction; failures
                // here are only logged and leave the pager without an adapter.
                pagerAdapter = CategoryPagerAdapter(
                    childFragmentManager,
                    category!!,
                    categoryList!!,
                    categoryNames!!
                )
                view.findViewById<ViewPager>(R.id.viewPagerCard)?.adapter = pagerAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
            // destroyed.
            viewModel.categoryList?.observe(this, Observer { categories ->
                if (categories.isEmpty()) {
                    // An empty list asks the host to refresh its data; only a FAILED work state is
                    // acted on, with a toast and a dismissal, and any other state leaves the
                    // spinner showing.
                    baseActivity?.updateData { categoriesData ->
                        if (categoriesData == WorkInfo.State.FAILED) {
                            try {
                                if (activity != null && isAdded) {
                                    Toast.makeText(requireContext(), "Please try again", Toast.LENGTH_SHORT).show()
                                    dismiss()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    view.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    categoryList?.clear()
                    categoryList?.addAll(categories)

                    Log.d("CardCategorySheet", "onViewCreated: load cake")
                    // Call the consolidated method
                    hideProgressAndSetupPager()
                }
            })

            // "Cake" loads name-on-cake categories; every other category, including "PhotoCake",
            // loads cards.
            if (category == "Cake") {
                viewModel.loadNameOnCake()
            } else {
                viewModel.loadCard()
            }
        } else {
            photoModels = ArrayList()
            categoryList = ArrayList()
            categoryNames = ArrayList()

            if (category == null) {
                dismiss()
                return
            }

            try {
                pagerAdapter = CategoryPagerAdapter(
                    childFragmentManager,
                    category!!,
                    categoryList!!,
                    categoryNames!!
                )
                view.findViewById<ViewPager>(R.id.viewPagerCard)?.adapter = pagerAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            progressBar?.visibility = View.VISIBLE

            // Same flow as the mode 0 observer, except that on FAILED the sheet is dismissed even
            // when the fragment is no longer added; only the toast waits for isAdded.
            viewModel.categoryList?.observe(this, Observer { categories ->
                if (categories.isEmpty()) {
                    baseActivity?.updateData { categoriesData ->
                        if (categoriesData == WorkInfo.State.FAILED) {
                            if (isAdded) {
                                Toast.makeText(requireContext(), "Please try again", Toast.LENGTH_SHORT).show()
                            }
                            dismiss()
                        }
                    }
                } else {
                    view.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    categoryList?.clear()
                    categoryList?.addAll(categories)

                    // Call the consolidated method
                    hideProgressAndSetupPager()
                }
            })

            viewModel.loadPhotoOnCake()
        }
    }

    /**
     * Only stores the pick; the listener hears about it when the sheet is dismissed.
     */
    override fun onPhotoChosen(imageItem: NameCakePhoto) {
        selectedNameCakePhoto = imageItem
    }

    override fun onModelChosen(imageItem: PhotoOnCakeModel) {
        selectedPhotoOnCake = imageItem
    }
    /**
     * Runs on every non-empty emission, after categoryList has been refilled.
     */
    private fun setupViewPager() {
        view?.findViewById<ViewPager>(R.id.viewPagerCard)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Clearing first keeps titles from piling up when categories are emitted more than once.
        categoryNames?.clear() // Clear the previous categoryNames

        if (categoryList == null) {
            dismiss()
            return
        }

        // A failed title is skipped rather than replaced, which would break the index alignment
        // with categoryList; getCategoryName itself catches errors and returns "Default".
        for (i in categoryList!!.indices) {
            try {
                categoryNames?.add(getCategoryName(i))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Refresh ViewPager
        if (mode == 0) {
            Log.d("CardCategorySheet", "setupViewPager: NAME_ON_CAKE "+pagerAdapter)
            pagerAdapter?.notifyDataSetChanged()
        } else {
            Log.d("CardCategorySheet", "setupViewPager: "+pagerAdapter)
            pagerAdapter?.notifyDataSetChanged()
        }
        // Free heap in MiB sets how many neighbouring pages stay loaded; for example, with a 256
        // MiB max and 180 MiB used, 76 MiB is available, which falls below 100 and gives a limit
        // of 2.
        val runtime = Runtime.getRuntime()
        val usedMem = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
        val maxMem = runtime.maxMemory() / 1048576L
        val availableMem = maxMem - usedMem
        if (availableMem < 50) {
            view?.findViewById<ViewPager>(R.id.viewPagerCard)?.offscreenPageLimit = 1
        } else if (availableMem < 100) {
            view?.findViewById<ViewPager>(R.id.viewPagerCard)?.offscreenPageLimit = 2
        } else if (availableMem < 150) {
            view?.findViewById<ViewPager>(R.id.viewPagerCard)?.offscreenPageLimit = 3
        } else if (availableMem < 200) {
            view?.findViewById<ViewPager>(R.id.viewPagerCard)?.offscreenPageLimit = 4
        } else {
            view?.findViewById<ViewPager>(R.id.viewPagerCard)?.offscreenPageLimit = 5
        }

        // Tabs are bound only when the pager has an adapter; if the tab layout view is missing,
        // the !! throws.
        view?.findViewById<ViewPager>(R.id.viewPagerCard)?.let { viewPager ->
            if (viewPager.adapter != null) {
                val tabLayout = view?.findViewById<SlidingTabLayout>(R.id.tabLayout)
                tabLayout!!.setViewPager(viewPager)
            }
        }

        // Set tab text color
        view?.findViewById<SlidingTabLayout>(R.id.tabLayout)!!.setTextSelectColor(Color.parseColor("#000000"))

        view?.findViewById<ViewPager>(R.id.viewPagerCard)?.let { viewPager ->
            if (viewPager.adapter != null) {
                OverScrollDecoratorHelper.setUpOverScroll(viewPager)
            }
        }
    }

    private fun shareApp() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Name Photo On Birthday Cake")
        // The subject and body text have the store listing address appended, and the chooser lets
        // the user pick which app sends it.
        val shareMessage = """
                
                Go with Name Photo On Birthday Cake and Make Someone's day very special....
                
                
                """.trimIndent() + "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.choose_one)))
    }

    /**
     * Requires the view to exist, since requireView throws before onViewCreated; the callback's
     * value decides whether the pager is padded.
     */
    private fun showBannerAd() {
        Log.d("CardCategorySheet", "showFacebookBannerAd: ")
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        NativeAdManager2.loadBannerAd(
            requireContext(),
            requireView().findViewById<NativeAdLayout>(R.id.native_ad_container)
        ) { b ->
            if (b == 1) {
                try {
                    // Falls back to the _3sdp dimension when the view or the container is gone by
                    // the time the callback runs.
                    val containerHeight = view?.findViewById<NativeAdLayout>(R.id.native_ad_container)?.bottom
                        ?: resources.getDimension(R.dimen._3sdp).toInt()

                    view?.findViewById<ViewPager>(R.id.viewPagerCard)?.setPadding(
                        0, 0, 0, containerHeight
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
