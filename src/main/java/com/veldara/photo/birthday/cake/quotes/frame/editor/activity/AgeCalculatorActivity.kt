/*
 * Hosts a two-tab ViewPager with an AgeCalcFragment on page 0 and a ReminderFragment on page 1,
 * and manages the header icons, promo block and banner around them. onCreate sets the layout, then
 * initViews looks up or creates both fragments and sets up the views from the "subscribed" and
 * "is_offline_ad_show" preferences. The pager adapter is attached after a short delay. The
 * reminder fragment also serves as a StateListener, and every ad-visibility change reaches it
 * through onStateChanged. Tapping the promo opens a store page and sets a flag that onRestart
 * reads to retire the promo and request a banner instead.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.facebook.ads.AdSettings
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AgeCalcFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.ReminderFragment
import ads.manager.NativeAdManager2
import app.listener.StateListener
import app.prefs.AppPrefs

class AgeCalculatorActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set by openPlayStore and read and cleared by onRestart, so the promo is retired only after a
     * store visit, not on every return to this screen.
     */
    private var returningFromStore = false

    private var ageCalcFragment: AgeCalcFragment? = null

    private var reminderFragment: ReminderFragment? = null
    /**
     * The same object as reminderFragment, seen through StateListener. It gets false when a banner
     * loads or the user is subscribed, and true when the promo is removed for a non-subscriber.
     */
    private var reminderCallback: StateListener? = null
    private var adView: AdView? = null

    override fun initViews() {
        setupContent();
        setClickListeners();
    }

    /**
     * If either storage permission is missing, the user is sent to HomeActivity and this screen
     * finishes; with both granted nothing happens.
     */
    override fun initData() {
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            startActivity(
                Intent(
                    this,
                    HomeActivity::class.java
                )
            )
            finish()
        }
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.back_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.share_img).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.remove_ads).setOnClickListener(this)

        findViewById<TextView>(R.id.txtReminder).setOnClickListener(this)
        findViewById<TextView>(R.id.txtAgeCalc).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUseApp).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.root_offline_ad).setOnClickListener(this)
    }

    private fun setupContent() {
        // Checking supportFragmentManager first matters after re-creation. The manager restores
        // the old fragments, and FragmentPagerAdapter reattaches those by tag without calling
        // getItem, so new instances here would leave the fields pointing at fragments that are
        // never shown.
        reminderFragment = supportFragmentManager.fragments.filterIsInstance<ReminderFragment>().firstOrNull() ?: ReminderFragment()
        ageCalcFragment = supportFragmentManager.fragments.filterIsInstance<AgeCalcFragment>().firstOrNull() ?: AgeCalcFragment()
        reminderCallback = reminderFragment
        AppPrefs.instance.apply {
            // Non-subscribers get remove_ads instead of share_img. The promo stays visible until
            // "is_offline_ad_show" is false, which defaults to true, and only then is a banner
            // requested.
            if (!getBoolean(this@AgeCalculatorActivity, "subscribed", false)) {
                findViewById<ImageView>(R.id.share_img)?.visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.remove_ads)?.visibility = View.VISIBLE
                loadAdmobAd()
                if (!getBoolean(this@AgeCalculatorActivity, "is_offline_ad_show", true)) {
                    findViewById<ConstraintLayout>(R.id.root_offline_ad)?.visibility = View.GONE
                    showFacebookBannerAd()
                }
            } else {
                findViewById<ConstraintLayout>(R.id.root_offline_ad)?.visibility = View.GONE
                findViewById<ImageView>(R.id.share_img)?.visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.remove_ads)?.visibility = View.GONE
                val looper = Looper.getMainLooper()

                // Posting defers the callback to a later main-thread message instead of calling it
                // during setup.
                android.os.Handler(looper).post {
                    reminderCallback?.onStateChanged(false)
                }
            }
        }

        // The adapter is attached 300 ms later on the main thread. Until then the pager shows no
        // pages and getItem is never called.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<ViewPager>(R.id.viewPager).adapter = TabPagerAdapter(supportFragmentManager)
        }, 300)

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // Every page switch closes the keyboard so input opened on one tab does not stay
                // over the other. Page 0 makes the age label dark and the reminder label gray, and
                // any other page does the reverse.
                hideKeyboard(this@AgeCalculatorActivity)
                if (position == 0) {
                    findViewById<TextView>(R.id.txtAgeCalc).setTextColor(resources.getColor(R.color.age_dark))
                    findViewById<TextView>(R.id.txtReminder).setTextColor(resources.getColor(R.color.age_gray_))
                } else {
                    findViewById<TextView>(R.id.txtReminder).setTextColor(resources.getColor(R.color.age_dark))
                    findViewById<TextView>(R.id.txtAgeCalc).setTextColor(resources.getColor(R.color.age_gray_))
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("AgeCalculatorActivity", "onRestart: ")
        // The preference write keeps the promo hidden in later sessions too, since setupContent
        // reads it with a default of true.
        if (returningFromStore) {
            returningFromStore = false
            AppPrefs.instance.putBoolean(this, "is_offline_ad_show", false)
            findViewById<ConstraintLayout>(R.id.root_offline_ad).visibility = View.GONE

            // Subscribers get no banner. Non-subscribers get onStateChanged(true) and a banner
            // request.
            if (!AppPrefs.instance.getBoolean(this, "subscribed", false)) {
                reminderCallback?.onStateChanged(true)
                showFacebookBannerAd()
            }
        }
    }

    private fun openPlayStore() {
        try {
            // Set before launching so that onRestart, which runs when the user comes back from the
            // store, sees it. Request code 5000 is matched in onActivityResult.
            returningFromStore = true
            val playStoreIntent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.slim.face.perfect.body.shape.editor.skinny.app"
                )
            )
            startActivityForResult(playStoreIntent, 5000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner view if one was assigned; with null nothing happens.
        adView?.destroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_age_calculator_new)
    }

    private fun showInterstitialAd() {
        // The application decides whether an interstitial is available; if not, the user gets a
        // toast. The listener attached to the shared ad resets the ad status to NONE on close,
        // loads a new ad and hides remove_ads.
        if (NamePhotoOnCakeApplication.instance.showInterstitial()) {
            val ad: InterstitialAd? = NamePhotoOnCakeApplication.instance.interstitialAd
            ad?.apply {
                adListener = object : com.google.android.gms.ads.AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        NamePhotoOnCakeApplication.instance.setAdStatus(NamePhotoOnCakeApplication.ADStat.NONE)
                        loadAdmobAd()
                        findViewById<LottieAnimationView>(R.id.remove_ads).visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                    }
                }
            }
        } else {
            Toast.makeText(this, "Please try after sometime.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showFacebookBannerAd() {
        Log.d("AgeCalculatorActivity", "showFacebookBannerAd: ")
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        // The banner goes into native_ad_container. When the loader reports 1, the reminder
        // fragment is told false through a post on that container, which runs it on the main
        // thread.
        NativeAdManager2.instance.loadBannerAd(this, findViewById<View>(R.id.native_ad_container) as FrameLayout) { value: Int ->
            if (value == 1) {
                findViewById<View>(R.id.native_ad_container).post {
                    reminderCallback?.onStateChanged(false)
                }
            }
        }
    }

    private fun shareApp() {
        // A plain-text share carrying a subject line and the store link for this app's own
        // package, offered through a chooser.
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(
            Intent.EXTRA_SUBJECT,
            "Go with Name Photo On Birthday Cake and Make Someone's day very special...."
        )
        val sAux = ("https://play.google.com/store/apps/details?id=" + "com.veldara.photo.birthday.cake.quotes.frame.editor")
        share.putExtra(Intent.EXTRA_TEXT, sAux)
        startActivity(Intent.createChooser(share, "Choose One"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("AgeCalculatorActivity", "onActivityResult: ")
        // Code 5000 from openPlayStore is consumed here with no action. Every other code goes to
        // super so other results still get their normal handling.
        when (requestCode) {
            5000 -> {

            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // On the reminder tab, back leaves only when ReminderFragment.allowBackPressed() agrees;
        // on the age tab it always leaves. The !! relies on setupContent having set the field.
        if (findViewById<ViewPager>(R.id.viewPager).currentItem == 1 && reminderFragment!!.allowBackPressed()) {
            super.onBackPressed()
        } else if (findViewById<ViewPager>(R.id.viewPager).currentItem == 0) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * The tab labels switch pages, and back_img goes through onBackPressed so the same back rule
     * applies. The promo block and tvUseApp both open the store.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.txtAgeCalc -> {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 0
            }

            R.id.txtReminder -> {
                findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            }

            R.id.back_img -> {
                onBackPressed()
            }

            R.id.remove_ads -> {
                showInterstitialAd()
            }

            R.id.share_img -> {
                shareApp()
            }

            R.id.root_offline_ad,
            R.id.tvUseApp,
            -> {
                openPlayStore()
            }
        }
    }

    private inner class TabPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        /**
         * FragmentPagerAdapter calls getItem only when no fragment with the page's tag exists. It
         * returns the activity's fields, creating them if null, so the adapter and the activity
         * share the same instances. Positions other than 0 and 1 get a blank Fragment, but
         * getCount limits the pager to two pages.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    if (ageCalcFragment == null) ageCalcFragment = AgeCalcFragment()
                    ageCalcFragment!!
                }

                1 -> {
                    if (reminderFragment == null) reminderFragment = ReminderFragment()
                    reminderFragment!!
                }

                else -> Fragment()
            }
        }

        override fun getCount(): Int = 2
    }

    companion object {
        /**
         * When nothing has focus, a new View built on the activity supplies the window token
         * instead.
         */
        fun hideKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
        }
    }
}
