/*
 * Shows a four-page ViewPager of card, sticker, quote and gif content with a bottom menu whose
 * entries mirror the pages. Tapping an entry moves the pager, and each page change repaints the
 * menu so only the matching entry is highlighted. Both use cached drawables. While the stored
 * subscribed flag is false, the activity loads banner ads and routes the back press through a
 * Facebook or AdMob interstitial, finishing only from the ad callbacks. The premium screen is
 * launched for a result, so the ad button can be hidden once a subscription is recorded.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication.ADStat
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BaseActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.PremiumScreenActivity
import ads.manager.NativeAdManager2
import app.pager.WishPagerAdapter
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.setAdListener
import kotlinx.android.synthetic.main.activity_digital_card.*

class DigitalCardActivity : BaseActivity() {

    private var selectedBackground: GradientDrawable? = null
    private var unselectedBackground: GradientDrawable? = null
    private var pagerAdapter: WishPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_card)


    }

    override fun initViews() {
        // Ads load only while the subscribed flag is false, which is also the default when it was
        // never stored; subscribers instead lose the button that opens the premium screen.
        if (!AppPrefs.getBoolean(contextOf(), "subscribed", false)) {
            loadAdmobAd()
            showFacebookBannerAd()
        } else {
            iv_ad_qureka.visibility = View.GONE
        }


        // These keys set the page order for the adapter and for the type lookup below, so their
        // order must match the order of bottomMenu's children.
        val tabs = arrayOf("card", "sticker", "quote", "gif")
        pagerAdapter = WishPagerAdapter(supportFragmentManager, tabs)
        viewPager2.adapter = pagerAdapter
        viewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {}

            // Every entry is first reset to the dimmed, grey-backed, uncoloured look, then the
            // entry at the page's index is highlighted; each entry must be a ViewGroup holding an
            // ImageView first and a TextView second, or the casts throw.
            override fun onPageSelected(position: Int) {
                (bottomMenu as ViewGroup).children.forEach {
                    if (it is ViewGroup) {
                        (it.getChildAt(0) as ImageView).setBackground(getUnselectedBackground())
                        (it.getChildAt(0) as ImageView).alpha = .5f
                        (it.getChildAt(0) as ImageView).clearColorFilter()
                        (it.getChildAt(1) as TextView).setTextColor(Color.BLACK)
                    }
                }
                (bottomMenu as ViewGroup).getChildAt(position).let {
                    if (it is ViewGroup) {
                        (it.getChildAt(0) as ImageView).setBackground(getSelectedBackground())
                        (it.getChildAt(0) as ImageView).alpha = 1f
                        (it.getChildAt(0) as ImageView).setColorFilter(Color.parseColor("#ff5b47"))
                        (it.getChildAt(1) as TextView).setTextColor(Color.parseColor("#ff5b47"))
                    }
                }
            }
        })
        // initBottomMenu marks entry 0 as selected; the page listener registered above takes over
        // highlighting when currentItem moves later.
        initBottomMenu()
        // With four pages, a limit of 4 keeps every page alive. A missing or unknown type extra
        // makes indexOf return -1, which is clamped to tab 0, while "gif" gives 3.
        viewPager2.offscreenPageLimit = 4
        // DigitalWishDialog opens a given tab through the "type" extra.
        viewPager2.currentItem = tabs.indexOf(intent.getStringExtra("type")).coerceAtLeast(0)
    }

    override fun initData() {
        setClickListeners()
    }

    fun setClickListeners() {
        back_img.setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.iv_edit_card).setOnClickListener {
            startActivity(Intent(contextOf(), DigitalCardEditActivity::class.java))
        }
        iv_ad_qureka?.setOnClickListener {
            // Request code 4040 is matched in onActivityResult to re-check the subscription when
            // the premium screen returns.
            startActivityForResult(Intent(contextOf(), PremiumScreenActivity::class.java), 4040)
        }
    }

    // The tinted rounded rectangle is built on first use and the cached instance is returned
    // afterwards, so every selection reuses one drawable; getUnselectedBackground does the same
    // with a grey fill.
    fun getSelectedBackground(): GradientDrawable? {
        if (selectedBackground == null) {
            selectedBackground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#33FF5B47"))
                cornerRadius = resources.getDimension(R.dimen._10sdp)
            }
        }
        return selectedBackground
    }

    fun getUnselectedBackground(): GradientDrawable? {
        if (unselectedBackground == null) {
            unselectedBackground = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.parseColor("#DADADA"))
                cornerRadius = resources.getDimension(R.dimen._10sdp)
            }
        }
        return unselectedBackground
    }

    fun initBottomMenu() {
        (bottomMenu as ViewGroup).getChildAt(0).let {
            if (it is ViewGroup) {
                (it.getChildAt(0) as ImageView).setBackground(getSelectedBackground())
                (it.getChildAt(0) as ImageView).alpha = 1f
                (it.getChildAt(0) as ImageView).setColorFilter(Color.parseColor("#ff5b47"))
                (it.getChildAt(1) as TextView).setTextColor(Color.parseColor("#ff5b47"))
            }
        }
        (bottomMenu as ViewGroup).children.forEach {
            if (it is ViewGroup) {
                // Inside this listener, it is the tapped entry, so its index among all bottomMenu
                // children becomes the page number; a child that is not a ViewGroup still counts
                // toward that index.
                it.setOnClickListener {
                    viewPager2.setCurrentItem((bottomMenu as ViewGroup).children.indexOf(it))
                }
            }
        }


    }


    // Registers a test device with the Facebook ads SDK, then asks NativeAdManager2 to fill
    // native_ad_container, leaving the completion callback empty.
    fun showFacebookBannerAd() {
        Log.d("DigitalCardActivity", "showFacebookBannerAd: ")

        AdSettings.addTestDevice("81e85930-6cad-4827-b919-72f4c2c8e0e8")
        val namePhotoFbBannerAd = NativeAdManager2
        namePhotoFbBannerAd.loadWishBannerAd(this, findViewById<FrameLayout>(R.id.native_ad_container)) {

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only 4040 is handled here, and other request codes go to the superclass; the button is
        // hidden only if the subscribed flag is now true.
        if (requestCode == 4040) {
            if (AppPrefs.getBoolean(contextOf(), "subscribed", false)) {
                iv_ad_qureka.visibility = View.GONE
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // For non-subscribers, a Facebook interstitial is tried first and AdMob when
        // showFbInterstitial() is false; in either branch finish() waits for the ad listener
        // instead of being called here.
        if (!AppPrefs.getBoolean(contextOf(), "subscribed", false)) {

            if (NamePhotoOnCakeApplication.getInstance().showFbInterstitial()) {
                NamePhotoOnCakeApplication.getInstance().fbInterstitialAd?.let { interstitialAd ->
                    interstitialAd.setAdListener(object : InterstitialAdListener {
                        override fun onInterstitialDisplayed(ad: Ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed")
                        }

                        // On dismissal, the Facebook status returns to NONE and a fresh Facebook
                        // ad is requested before the activity finishes.
                        override fun onInterstitialDismissed(ad: Ad) {
                            NamePhotoOnCakeApplication.getInstance().setFbAdStatus(ADStat.NONE)
                            loadFacebookAd()
                            finish()
                        }

                        // A Facebook error marks its status FAILED and falls back to the AdMob
                        // interstitial when showInterstitial() allows it; otherwise the activity
                        // finishes at once.
                        override fun onError(ad: Ad, adError: AdError) {
                            NamePhotoOnCakeApplication.getInstance().setFbAdStatus(ADStat.FAILED)
                            if (NamePhotoOnCakeApplication.getInstance().showInterstitial()) {
                                NamePhotoOnCakeApplication.getInstance().interstitialAd?.let { interstitialAd ->
                                    interstitialAd.setAdListener(object : AdListener() {

                                        // Unlike the direct AdMob branch below, this close handler
                                        // requests no new AdMob ad before finishing.
                                        override fun onAdClosed() {
                                            super.onAdClosed()
                                            NamePhotoOnCakeApplication.getInstance().setAdStatus(ADStat.NONE)
                                            finish()
                                        }

                                        override fun onAdFailedToLoad(i: Int) {
                                            super.onAdFailedToLoad(i)
                                        }

                                        override fun onAdLoaded() {
                                            super.onAdLoaded()

                                        }
                                    })
                                }
                            } else {
                                finish()
                            }
                        }

                        // A load event on this ad records it in the application's Facebook ad
                        // status.
                        override fun onAdLoaded(ad: Ad) {
                            Log.e("TAG", "--> onAdLoaded")
                            NamePhotoOnCakeApplication.getInstance().setFbAdStatus(ADStat.LODED)
                        }

                        override fun onAdClicked(ad: Ad) {
                            Log.e("TAG", "--> onAdClicked")
                        }

                        override fun onLoggingImpression(ad: Ad) {
                            Log.e("TAG", "--> onLoggingImpression")
                        }

                    })
                }


            } else if (NamePhotoOnCakeApplication.getInstance().showInterstitial()) {
                NamePhotoOnCakeApplication.getInstance().interstitialAd?.let { interstitialAd ->
                    interstitialAd.setAdListener(object : AdListener() {

                        // The next AdMob ad is requested before the status reset and finish,
                        // matching the Facebook dismissal path.
                        override fun onAdClosed() {
                            super.onAdClosed()
                            loadAdmobAd()
                            NamePhotoOnCakeApplication.getInstance().setAdStatus(ADStat.NONE)
                            finish()
                        }

                        override fun onAdFailedToLoad(i: Int) {
                            super.onAdFailedToLoad(i)
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()

                        }
                    })
                }


            } else {
                // With no interstitial to show, the back press falls through to the default
                // handling.
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }


}
