/*
 * Hosts a four-page pager of saved creations, with a row of tab labels, a share button, a premium
 * button, and either an offline promo or a banner ad. setupViewPager builds the four page
 * fragments and hands them to CreationPagerAdapter. It then keeps the tab colours in step with the
 * selected page. The same page index decides what shareSelected shares and which fragment
 * onBackPressed asks first. The subscription and promo flags in AppPrefs decide which header
 * controls appear. Tapping the promo sets waitingForStore before the store opens, and onRestart
 * uses that flag to switch the promo off for good and fall back to the banner.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.facebook.ads.AdSettings
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationCakeFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationCardFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationStoryFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.CreationVideoFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoModel
import app.prefs.AppPrefs
import app.cake.settings.SettingsStore
import kotlinx.android.synthetic.main.activity_my_creation_new.*
import java.io.File

class MyCreationNewActivity : BaseActivity(), View.OnClickListener {


    /**
     * Page fragments for indices 0 to 3. setupViewPager fills them, the adapter hands them to the
     * pager, and shareSelected and onBackPressed reach into whichever one matches the current
     * page.
     */
    private var cakeFragment: CreationCakeFragment? = null
    private var cardFragment: CreationCardFragment? = null
    private var storyFragment: CreationStoryFragment? = null
    private var videoFragment: CreationVideoFragment? = null

    override fun initViews() {
        initStub()
        setupViewPager()
    }

    override fun initData() {

        // Listeners are wired only when both storage permissions are granted. If either is
        // missing, the screen starts HomeActivity and finishes instead, so none of these buttons
        // respond.
        if (!(ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED) && !(ActivityCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            txtCake?.setOnClickListener(this)
            txtCard?.setOnClickListener(this)
            back_img?.setOnClickListener(this)
            share_img?.setOnClickListener(this)
            remove_ads?.setOnClickListener(this)
            txtStory?.setOnClickListener(this)
            txtVideo?.setOnClickListener(this)
            // These two views are force-unwrapped, so the layout must contain them even when the
            // promo is hidden later.
            tvUseApp!!.setOnClickListener(this)
            root_offline_ad!!.setOnClickListener(this)
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    fun initStub() {}

    // Set while the Play Store page opened from the offline ad is in front
    private var waitingForStore = false

    /**
     * Subscribers get the share button and no promo. Everyone else gets the premium button plus
     * either the promo image or, once the promo flag is false, a banner ad in its place. Example:
     * a non-subscriber whose flag was cleared by onRestart sees remove_ads and a banner, with
     * share hidden.
     */
    fun setupViewPager() {
        val isSubscribed =
            AppPrefs.getBoolean2(this, "subscribed", false)

        if (isSubscribed) {
            root_offline_ad?.visibility = View.GONE
            share_img!!.visibility = View.VISIBLE       // ✅ show share
            remove_ads!!.visibility = View.GONE         // ✅ hide premium
        } else {
            // For non-subscribers, share only reappears through animateShareButtons, which
            // onResume triggers.
            share_img!!.visibility = View.GONE
            remove_ads!!.visibility = View.VISIBLE
            // ✅ show premium for non-subscribed

            if (!AppPrefs.getBoolean2(
                    this, "is_offline_ad_show_kriadl", true
                )
            ) {
                root_offline_ad?.visibility = View.GONE
                showBannerAd()
            } else {
                Glide.with(this).load(R.drawable.ic_kriadle).into(imageView13)
            }
        }

        // These instances are assigned before the adapter exists. As a result, getItem finds the
        // fields non-null and returns these same objects rather than creating new ones.
        cakeFragment = CreationCakeFragment()
        cardFragment = CreationCardFragment()
        storyFragment = CreationStoryFragment()
        videoFragment = CreationVideoFragment()

        // CreationPagerAdapter is an inner class, so it reads the four fields set just above.
        viewpager!!.adapter = CreationPagerAdapter(manager = supportFragmentManager)
        viewpager!!.currentItem = 0

        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Passes the selected page index, a value from 0 to 3, to
                // SettingsStore.setFontSize.
                SettingsStore.setFontSize(position)
                // Colours the selected tab dark pink and resets the other three to black. onClick
                // colours the tabs the same way, so the highlight matches whether the page is
                // reached by swipe or by tap.
                when (position) {
                    0 -> {
                        txtCake!!.setTextColor(resources.getColor(R.color.color_dark_pink))
                        txtCard!!.setTextColor(resources.getColor(R.color.black))
                        txtVideo!!.setTextColor(resources.getColor(R.color.black))
                        txtStory!!.setTextColor(resources.getColor(R.color.black))
                    }

                    1 -> {
                        txtCard!!.setTextColor(resources.getColor(R.color.color_dark_pink))
                        txtCake!!.setTextColor(resources.getColor(R.color.black))
                        txtVideo!!.setTextColor(resources.getColor(R.color.black))
                        txtStory!!.setTextColor(resources.getColor(R.color.black))


                    }

                    2 -> {

                        txtStory!!.setTextColor(resources.getColor(R.color.color_dark_pink))
                        txtCard!!.setTextColor(resources.getColor(R.color.black))
                        txtVideo!!.setTextColor(resources.getColor(R.color.black))
                        txtCake!!.setTextColor(resources.getColor(R.color.black))


                    }

                    3 -> {
                        txtVideo!!.setTextColor(resources.getColor(R.color.color_dark_pink))
                        txtCard!!.setTextColor(resources.getColor(R.color.black))
                        txtCake!!.setTextColor(resources.getColor(R.color.black))
                        txtStory!!.setTextColor(resources.getColor(R.color.black))


                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * waitingForStore is set before launching so that the onRestart which follows the return from
     * the store page is recognised. The launch uses request code 5000, and any exception while
     * starting the intent is only printed.
     */
    fun openPlayStore() {
        try {
            waitingForStore = true
            startActivityForResult(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.graphic.design.digital.businessadsmaker")
                ), 5000
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the current page's photo list when it has at least one entry, and otherwise shares
     * the app text. For example, an empty card page (index 1) shares only the text. A currentItem
     * outside 0 to 3 does nothing.
     */
    fun shareSelected() {
        when (viewpager!!.currentItem) {
            0 -> {
                if (cakeFragment != null && cakeFragment!!.getAdapterPhotos() != null
                    && cakeFragment!!.getAdapterPhotos()!!.size > 0
                ) {
                    shareImages(cakeFragment!!.getAdapterPhotos())
                    return
                }
                shareAppText()
            }

            1 -> {
                if (cardFragment != null && cardFragment!!.getAdapterPhotos() != null
                    && cardFragment!!.getAdapterPhotos()!!.size > 0
                ) {
                    shareImages(cardFragment!!.getAdapterPhotos())
                    return
                }
                shareAppText()
            }

            2 -> {
                if (storyFragment != null && storyFragment!!.getAdapterPhotos() != null
                    && storyFragment!!.getAdapterPhotos()!!.size > 0
                ) {
                    shareImages(storyFragment!!.getAdapterPhotos())
                    return
                }
                shareAppText()
            }

            3 -> {
                if (videoFragment != null && videoFragment!!.getAdapterPhotos() != null
                    && videoFragment!!.getAdapterPhotos()!!.size > 0
                ) {
                    shareImages(videoFragment!!.getAdapterPhotos())
                    return
                }
                shareAppText()
            }
        }


    }

    /**
     * The list must be non-null because it is force-unwrapped. shareSelected only passes lists it
     * has already checked to be non-empty.
     */
    fun shareImages(list: ArrayList<PhotoModel>?) {
        Log.d("785645645121", "shareImage: " + list!!.size)
        val arrayList = ArrayList<Uri>()
        val size = list.size

        for (i in 0 until size) {
            Log.d("7834531212123", "shareImage: " + list[i].path)
            // Only entries with a non-empty path and isDeletable set are turned into content URIs.
            // These use the FileProvider authority built from the package name plus ".provider".
            // If no entry qualifies, the chooser still opens with an empty stream list.
            if (list[i].path != "" && list[i].isDeletable) {
                arrayList.add(
                    FileProvider.getUriForFile(
                        this, this.packageName + ".provider", File(
                            list[i].path
                        )
                    )
                )
            }
        }

        // Streams from the video page are declared as video/mp4, all others as image/jpeg.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        // Page 3 is the video page. Every other page is shared as JPEG.
        intent.type = if (viewpager!!.currentItem == 3) "video/mp4" else "image/jpeg"
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayList)
        // trimIndent strips the common indentation and the blank first and last lines of the raw
        // string, leaving the message text and the store link on separate lines.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            """
                
                Go with Name Photo On Birthday Cake and Make Someone's day very special....
                
                https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor
                """.trimIndent()
        )
        // The chooser lets the user pick the receiving app each time instead of relying on a saved
        // default.
        startActivity(Intent.createChooser(intent, "Share Wallpaper"))
    }

    /**
     * Text-only fallback, used when the current page has no photos to share.
     */
    fun shareAppText() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Name Photo On Birthday Cake")
        intent.putExtra(
            Intent.EXTRA_TEXT, """
     
     Go with Name Photo On Birthday Cake and Make Someone's day very special....
     
     https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor
     """.trimIndent()
        )
        startActivity(Intent.createChooser(intent, "Choose One"))
    }

    /**
     * Loads a banner into native_ad_container, passing an empty callback for the result. It is
     * called only for non-subscribers whose promo flag is false, from setupViewPager and from
     * onRestart.
     */
    fun showBannerAd() {
        Log.d(TAG, "showFacebookBannerAd: ")

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID")


        NativeAdManager2.loadBannerAd(
            this, findViewById<FrameLayout>(R.id.native_ad_container)
        ) { }
    }

    /**
     * Fades share in and remove_ads out over 500 ms each. remove_ads is set to GONE only when its
     * fade ends, so it stays in place while fading.
     */
    private fun animateShareButtons() {
        share_img?.alpha = 0f
        share_img?.visibility = View.VISIBLE
        share_img!!.animate().alpha(1f).setDuration(500).setListener(null)

        remove_ads?.alpha = 1f
        remove_ads!!.animate().alpha(0f).setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    remove_ads!!.visibility = View.GONE
                }
            })
    }

    /**
     * Only inflates the layout. The synthetic view references used elsewhere resolve against it,
     * so it must be set before any of them are touched.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_creation_new)
    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    /**
     * The current page's fragment decides through handleBackPress. If it returns true, the normal
     * activity back runs; otherwise the press is consumed by doing nothing further. back_img also
     * routes through here.
     */
    override fun onBackPressed() {
        if (viewpager!!.currentItem == 1) {
            if (cardFragment!!.handleBackPress()) {
                super.onBackPressed()
                return
            }
        }

        if (viewpager!!.currentItem == 0) {
            if (cakeFragment!!.handleBackPress()) {
                super.onBackPressed()
                return
            }
        }

        if (viewpager!!.currentItem == 2) {
            if (storyFragment!!.handleBackPress()) {
                super.onBackPressed()
                return
            }
        }
        if (viewpager!!.currentItem == 3) {
            if (videoFragment!!.handleBackPress()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * onRestart runs when this activity comes back after being hidden. Only when the store was
     * opened from the promo does it store false for the promo flag, hide the promo, and show a
     * banner to non-subscribers. This matches the layout setupViewPager produces on later
     * launches.
     */
    override fun onRestart() {
        super.onRestart()
        if (waitingForStore) {
            waitingForStore = false
            AppPrefs.putBoolean2(this, "is_offline_ad_show_kriadl", false)
            root_offline_ad!!.visibility = View.GONE
            if (!AppPrefs.getBoolean2(context, "subscribed", false)) {
                showBannerAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared as soon as it is read, so the fade runs once per setting rather than
        // on every resume.
        if (SettingsStore.isBold()) {
            SettingsStore.setBold(false)
            animateShareButtons()
        }
    }


    /**
     * The promo and tvUseApp both open the store page. The four tab labels switch the pager and
     * recolour the tabs; setting currentItem to a different page also fires onPageSelected, which
     * applies the same colours.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.root_offline_ad, R.id.tvUseApp -> {
                openPlayStore()
            }

            R.id.remove_ads -> startActivity(
                Intent(
                    this, PremiumScreenActivity::class.java
                )
            )

            R.id.share_img -> shareSelected()
            R.id.back_img -> onBackPressed()

            R.id.txtCake -> {

                viewpager?.currentItem = 0
                txtCake?.setTextColor(resources.getColor(R.color.color_dark_pink))
                txtCard?.setTextColor(resources.getColor(R.color.black))
                txtVideo?.setTextColor(resources.getColor(R.color.black))
                txtStory?.setTextColor(resources.getColor(R.color.black))
            }

            R.id.txtCard -> {

                viewpager?.currentItem = 1
                txtCake?.setTextColor(resources.getColor(R.color.black))

                txtStory?.setTextColor(resources.getColor(R.color.black))
                txtVideo?.setTextColor(resources.getColor(R.color.black))
                txtCard?.setTextColor(resources.getColor(R.color.color_dark_pink))
            }

            R.id.txtStory -> {

                viewpager?.currentItem = 2
                txtCake?.setTextColor(resources.getColor(R.color.black))
                txtCard?.setTextColor(resources.getColor(R.color.black))
                txtVideo?.setTextColor(resources.getColor(R.color.black))
                txtStory?.setTextColor(resources.getColor(R.color.color_dark_pink))
            }

            R.id.txtVideo -> {

                viewpager?.currentItem = 3
                txtCake?.setTextColor(resources.getColor(R.color.black))
                txtCard?.setTextColor(resources.getColor(R.color.black))
                txtStory?.setTextColor(resources.getColor(R.color.black))
                txtVideo?.setTextColor(resources.getColor(R.color.color_dark_pink))
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager does not already hold a
     * fragment for that position. The lazy creation in each branch covers a field that is still
     * null.
     */
    inner class CreationPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        /**
         * Four pages. This must match the positions handled in getItem, onPageSelected, onClick,
         * shareSelected and onBackPressed.
         */
        override fun getCount(): Int {
            return 4
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (cakeFragment == null) {
                        cakeFragment = CreationCakeFragment()
                    }

                    cakeFragment!!
                }

                1 -> {
                    if (cardFragment == null) {
                        cardFragment = CreationCardFragment()
                    }

                    cardFragment!!
                }

                2 -> {
                    if (storyFragment == null) {
                        storyFragment = CreationStoryFragment()
                    }

                    storyFragment!!
                }

                3 -> {
                    if (videoFragment == null) {
                        videoFragment = CreationVideoFragment()
                    }

                    videoFragment!!
                }

                else -> Fragment()
            }
        }
    }
}
