/*
 * Runs the screen that links to the app's feature screens. It wires seven buttons to their
 * destinations and checks storage permissions before opening most of them. For users without the
 * "subscribed" preference, some routes first pass through an interstitial ad. Buttons are disabled
 * as soon as one is pressed and re-enabled in onResume. Because ad callbacks arrive later, the
 * chosen destination is carried in the videoAdPending, ageCalcAdPending and exitAdPending flags,
 * which showGoogleAd reads. The back button captures and blurs the screen once, caches the result
 * and shows an exit dialog over it, while the exiting flag blocks repeat presses.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import botX.mod.p.ProtectionHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.device.CpuArchDetector
import com.example.videotamplatedemo.ui.viewext.showToast
import com.example.videotamplatedemo.utils.CpuArch
import com.image.gallery.imagepicker.model.Config
import com.image.gallery.imagepicker.model.Image
import com.veldara.photo.birthday.cake.quotes.frame.editor.NamePhotoOnCakeApplication
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.alarm.AlarmScheduler
import com.veldara.photo.birthday.cake.quotes.frame.editor.bitmap.ViewCapture
import com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder.AlarmReceiver
import com.veldara.photo.birthday.cake.quotes.frame.editor.daily_reminder.DailyReminderJobScheduler
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui.DigitalCardActivity
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import app.cake.settings.SettingsStore
import com.veldara.photo.birthday.cake.quotes.frame.editor.video.ui.TemplateActivity
import com.solvetor.animation.maker.video.effect.myadslibrary.dialog.ExitDialogFragment
import app.sync.SyncScheduler
import app.blur.BitmapBlurrer
import app.sync.converters.AdUnitConfig
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initViews before any ad is requested. loadNativeAd's callback and
     * onActivityResult dereference it with !!, so they must not run before initViews.
     */
    var adManager: PrefsStore? = null
    /**
     * Path of the first image returned by the picker. onActivityResult also stores it in
     * SettingsStore and adManager before opening BDayCakeActivity.
     */
    private var selectedImagePath: String = ""
    /**
     * Set on the first back press and cleared when the exit dialog is dismissed, cancelled or
     * fails to show, or when the screen capture returns null. While it is set, further back
     * presses are ignored.
     */
    private var exiting = false
    /**
     * Read by showGoogleAd to send the user to the exit dialog instead of a feature screen.
     * showExitDialog clears it each time it runs.
     */
    private var exitAdPending = false
    /**
     * Set by the age calculator button before an ad is shown. showGoogleAd clears it once it
     * routes to AgeCalculatorActivity; while it is false, the same callbacks route to
     * MyCreationNewActivity.
     */
    private var ageCalcAdPending = false
    /**
     * Set by the video button before an ad is shown. showGoogleAd checks it before
     * ageCalcAdPending, so it wins if both are set.
     */
    private var videoAdPending = false
    /**
     * Blurred capture of the screen, built once by prepareBackgroundBlur. Later back presses reuse
     * it, so the exit dialog opens without a new capture.
     */
    private var blurredBackground: Drawable? = null
    /**
     * Time of the last accepted btnCreation click, in epoch milliseconds. It starts at 0, so the
     * first click always passes the 1000 ms throttle.
     */
    private var lastClickTime: Long = 0
    /**
     * Maps view ids to views found in the current content view. The entries are only valid after
     * setContentView has run.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Loaded when the HomeActivity class is first initialized, before any instance is created.
     */
    companion object {

        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError, and this
        // class cannot be initialized.
        init {
            System.loadLibrary("advance-native-lib")
        }
    }

    /**
     * Looks a view up once and then serves it from viewCache. Because getOrPut treats a stored
     * null as absent, an id that is not in the layout is searched again on every call.
     */
    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Loads the header image, creates adManager, sets up the status bar, schedules reminders,
     * starts the ad loads and enables the buttons. adManager has to exist before loadNativeAd,
     * whose callback uses it.
     */
    override fun initViews() {
        // A CustomTarget is used so the loaded drawable is set on mainBG by hand. onLoadCleared
        // does nothing, so the last image stays on screen after Glide clears the request.
        Glide.with(this)
            .load(R.drawable.ic_home_top)
            .centerCrop()
            .into(object : CustomTarget<Drawable>() {
                // Looks up mainBG with findViewById on each delivery instead of going through
                // viewCache.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    (findViewById<View>(R.id.mainBG) as ImageView).setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })

        adManager = PrefsStore(this@HomeActivity)
        setupStatusBar()
        scheduleDailyReminders()
        loadAdmobAd()
        loadFacebookAd()
        // Skipped entirely for subscribed users; see loadNativeAd.
        loadNativeAd()
        enableButtons()
    }

    override fun initData() {
        initPlaceholder()
        loadButtonIcons()
        initListeners()
    }

    /**
     * Routes all seven buttons to onClick, which switches on the view id. A button missing from
     * the layout is skipped by the safe call.
     */
    private fun initListeners() {
        findCachedView(R.id.btnGallery)?.setOnClickListener(this)
        findCachedView(R.id.btnBdayCard)?.setOnClickListener(this)
        findCachedView(R.id.btnAgeCalc)?.setOnClickListener(this)
        findCachedView(R.id.btnVideo)?.setOnClickListener(this)
        findCachedView(R.id.btnDigitalWish)?.setOnClickListener(this)
        findCachedView(R.id.btnMoreApps)?.setOnClickListener(this)
        findCachedView(R.id.btnCreation)?.setOnClickListener(this)
    }

    /**
     * Returns the first entry of Build.SUPPORTED_ABIS that has a mapping. For ["arm64-v8a",
     * "armeabi-v7a", "armeabi"] it returns "aarch64". The video button treats "x86_64" and "i686"
     * as unsupported.
     */
    fun getCpuArchitecture(): String {
        // The first supported ABI with a known mapping decides the architecture
        for (abi in Build.SUPPORTED_ABIS) {
            when (abi) {
                "x86_64" -> return "x86_64" // 64-bit x86
                "x86" -> return "i686"       // 32-bit x86
                "armeabi-v7a" -> return "arm" // ARMv7
                "arm64-v8a" -> return "aarch64" // 64-bit ARM
            }
        }
        // Reached only when none of the listed ABIs has a mapping, for example on a device
        // reporting only "armeabi". The video button catches this and shows the unsupported toast.
        throw RuntimeException("Unable to determine arch from Build.SUPPORTED_ABIS =  " + Arrays.toString(Build.SUPPORTED_ABIS))
    }

    /**
     * Turns off six of the seven buttons, all except btnCreation. Each lookup uses !!, so a
     * missing view throws; onResume turns the buttons back on.
     */
    fun disableButtons() {
        findCachedView(R.id.btnGallery)!!.setEnabled(false)
        findCachedView(R.id.btnDigitalWish)!!.setEnabled(false)
        findCachedView(R.id.btnVideo)!!.setEnabled(false)
        findCachedView(R.id.btnAgeCalc)!!.setEnabled(false)
        findCachedView(R.id.btnBdayCard)!!.setEnabled(false)
        findCachedView(R.id.btnMoreApps)!!.setEnabled(false)
    }

    /**
     * Returns a lowercase two-letter country code, or null. Any other length, a null value or any
     * exception gives null.
     */
    fun getSimCountryCode(context: Context): String? {
        return try {
            val telephonyManager = context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager

            // SIM operator
            val simCountry = telephonyManager.simCountryIso
            // The SIM code is checked first, so "IN" from the SIM returns "in" without the network
            // being consulted.
            if (simCountry != null && simCountry.length == 2) {
                return simCountry.lowercase(Locale.US)
            }

            // Network operator
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                // The network code is consulted only when the phone type is not CDMA and the SIM
                // gave no usable code.
                val networkCountry = telephonyManager.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) {
                    return networkCountry.lowercase(Locale.US)
                }
            }

            // Reached when neither source gave a two-letter code. onCreate then skips the "quiz"
            // redirect, which needs "in".
            null
        } catch (e: Exception) {
            null
        }
    }

    fun initPlaceholder() {

    }

    /**
     * Lets content draw behind the status bar and makes the bar transparent; the mainBG image can
     * then show through.
     */
    fun setupStatusBar() {
        val decor = window.decorView

        // Make content draw under status bar with transparent background
        decor.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The statusBarColor setter exists only from API 21, so older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Schedules the daily reminder in two ways. It first passes an hour and minute offset to
     * AlarmScheduler, then queues a persisted JobScheduler job for just after next midnight.
     */
    fun scheduleDailyReminders() {
        val c = Calendar.getInstance()
        val time = c.time
        val date = SimpleDateFormat("dd-MMM-yyyy").format(time)

        Log.d(TAG, "onCreate: " + AppPrefs.getString(this, "current_date"))

        // The 24-hour value is rebuilt from the 12-hour HOUR field plus AM_PM, which is 1 for PM.
        // At 2:30 PM, HOUR is 2 and hour becomes 14.
        val amOrPm = Calendar.getInstance().get(Calendar.AM_PM)
        var hour = Calendar.getInstance()[Calendar.HOUR]
        var min = Calendar.getInstance()[Calendar.MINUTE]
        // HOUR reports 12 o'clock as 0, so noon becomes 12 and midnight stays 0.
        if (amOrPm == 1) hour = hour + 12
        Log.d("ABCD======>>>>>>", "onCreate: $hour  $min")
        // Counts the hours and minutes left until midnight. At 14:30 this gives 23 - 14 = 9 and 60
        // - 30 = 30, which is 9 h 30 min.
        var alarmHour = 23 - hour
        var alarmMinute = 60 - min
        // On the exact hour the minute part would be 60, so it is folded into the hours. At 14:00
        // the result becomes 10 h 0 min instead of 9 h 60 min.
        if (min == 0) {
            alarmHour++
            alarmMinute = 0
        }
        Log.d(TAG, "onCreate: $alarmHour  = $alarmMinute")
        // Two minutes are added to the minute value, so at 14:30 the call receives 9 and 32.
        AlarmScheduler.scheduleAlarm(this, AlarmReceiver::class.java, alarmHour, alarmMinute + 2)

        val day = 1
        val updateCal = Calendar.getInstance()
        // The day moves forward and the time is set to midnight before the 2 minutes are added. At
        // 14:30:10 the target becomes tomorrow 00:02:00, and delay is roughly 9 h 32 min in
        // milliseconds.
        updateCal.add(Calendar.DAY_OF_YEAR, day)
        updateCal[Calendar.HOUR_OF_DAY] = 0
        updateCal[Calendar.MINUTE] = 0
        updateCal[Calendar.SECOND] = 0
        updateCal.add(Calendar.MINUTE, 2)
        // The delay between now and the target, in milliseconds, is used below as the job's
        // minimum latency.
        val delay = updateCal.timeInMillis - System.currentTimeMillis()

        // JobScheduler is only available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Failures when getting or scheduling the job are logged and swallowed, so the
                // screen still starts.
                val executor = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                // Job id 1 is fixed, so each visit to this screen schedules the same job id again.
                // setPersisted keeps the job across reboots. The deadline lets the job run up to 5
                // s after the minimum latency.
                executor.schedule(
                    JobInfo.Builder(1, ComponentName(this, DailyReminderJobScheduler::class.java))
                        .setPersisted(true)
                        .setMinimumLatency(delay)
                        .setOverrideDeadline(delay + 5000)
                        .build()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each feature button is expected to be a LinearLayout whose first child is an ImageView.
     * Glide loads the icon into that child, and any other layout shape throws ClassCastException
     * here.
     */
    fun loadButtonIcons() {

        // btnMoreApps gets no icon here; the six other buttons each get one.
        Glide.with(context)
            .load(R.drawable.ic_cake_new)
            .into((findCachedView(R.id.btnGallery) as LinearLayout).getChildAt(0) as ImageView)

        Glide.with(context)
            .load(R.drawable.ic_card_new)
            .into((findCachedView(R.id.btnBdayCard) as LinearLayout).getChildAt(0)as ImageView)

        Glide.with(context)
            .load(R.drawable.ic_video_home)
            .into((findCachedView(R.id.btnVideo) as LinearLayout).getChildAt(0)as ImageView)

        Glide.with(context)
            .load(R.drawable.digital_wish_new)
            .into((findCachedView(R.id.btnDigitalWish) as LinearLayout).getChildAt(0)as ImageView)

        Glide.with(context)
            .load(R.drawable.ic_age_tool)
            .into((findCachedView(R.id.btnAgeCalc) as LinearLayout).getChildAt(0)as ImageView)

        Glide.with(context)
            .load(R.drawable.ic_creation_new)
            .into((findCachedView(R.id.btnCreation) as LinearLayout).getChildAt(0)as ImageView)
    }

    /**
     * Mirrors disableButtons for the same six buttons, with the same !! lookups.
     */
    fun enableButtons() {
        findCachedView(R.id.btnGallery)!!.setEnabled(true)
        findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
        findCachedView(R.id.btnVideo)!!.setEnabled(true)
        findCachedView(R.id.btnAgeCalc)!!.setEnabled(true)
        findCachedView(R.id.btnBdayCard)!!.setEnabled(true)
        findCachedView(R.id.btnMoreApps)!!.setEnabled(true)
    }

    /**
     * Runs only for users without the "subscribed" flag. It asks the app-open manager to fetch an
     * ad, then loads an advanced ad into native_ad_container.
     */
    fun loadNativeAd() {
        Log.d(TAG, "loadNativeAd: " + AppPrefs.getBoolean(this, "subscribed", false))
        if (!AppPrefs.getBoolean(this, "subscribed", false)) {
            // The safe calls make this a no-op when the application instance or its manager is
            // null.
            NamePhotoOnCakeApplication.getInstance()?.getAppOpenManager()?.fetchAd()
            try {
                Log.d(TAG, "onCreate: try")
                // When the callback reports 0, a second ad is loaded into fl_adplaceholder. When
                // it reports 1, only adManager.reloaded is reset.
                NativeAdManager2.loadAdvanceAd(
                    this,
                    findViewById(R.id.native_ad_container)
                ) { isError ->

                    if (isError == 0) {
                        // Both handled callback values set reloaded to false; any other value
                        // leaves it unchanged.
                        Log.d(TAG, "isError: ")
                        adManager!!.reloaded = false

                        // The nested callback is empty, so the result of this second load is
                        // ignored.
                        NativeAdManager2.loadAdvanceAd(
                            this@HomeActivity,
                            findViewById(R.id.fl_adplaceholder)
                        ) { }
                    } else if (isError == 1) {
                        adManager!!.reloaded = false
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "onCreate: catch")
                ex.printStackTrace()
            }
        }
    }

    /**
     * Opens MyCreationNewActivity, first passing through showAdmobAd when both storage permissions
     * are granted. Otherwise it requests them with code 3023, which onRequestPermissionsResult
     * handles.
     */
    fun openCreation() {
        // Buttons stay disabled while an ad may be on screen; onResume re-enables them when the
        // user comes back.
        disableButtons()
        // Both READ and WRITE storage permissions must be granted; either one missing triggers the
        // request.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The first and third callbacks of showAdmobAd reload both ad networks before
            // navigating. The second navigates without reloading. The third falls back to
            // showFacebookAd, and the fourth navigates directly.
            showAdmobAd({
                loadAdmobAd()
                loadFacebookAd()
                Handler(Looper.getMainLooper()).post {
                    startActivity(
                        Intent(
                            this, MyCreationNewActivity::class.java
                        )
                    )
                }
            }, {
                Handler(Looper.getMainLooper()).post {
                    startActivity(
                        Intent(
                            this, MyCreationNewActivity::class.java
                        )
                    )
                }
            }, {
                // showFacebookAd takes four callbacks of the same shape; only the first reloads
                // ads before navigating, and all four open MyCreationNewActivity.
                showFacebookAd({
                    loadAdmobAd()
                    loadFacebookAd()
                    Handler(Looper.getMainLooper()).post {
                        startActivity(
                            Intent(
                                this, MyCreationNewActivity::class.java
                            )
                        )
                    }
                }, {
                    Handler(Looper.getMainLooper()).post {
                        startActivity(
                            Intent(
                                this, MyCreationNewActivity::class.java
                            )
                        )
                    }
                }, {
                    startActivity(
                        Intent(
                            this, MyCreationNewActivity::class.java
                        )
                    )
                }, {
                    startActivity(
                        Intent(
                            this, MyCreationNewActivity::class.java
                        )
                    )
                })
            }, {
                startActivity(
                    Intent(
                        this, MyCreationNewActivity::class.java
                    )
                )
            })
        } else {
            // WRITE is listed first here. onRequestPermissionsResult checks only grantResults[0],
            // so for code 3023 the decision rests on WRITE.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), 3023
            )
        }
    }

    /**
     * Handles the image picker result only when it is RESULT_OK with data. Only the first image of
     * the returned list is used, so the list must not be empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult: $requestCode")
        // Other request codes fall through to the superclass call at the end without being handled
        // here.
        if (requestCode == Config.REQUEST_CODE_PICK_IMAGES) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    val images: ArrayList<Image>? = data.getParcelableArrayListExtra(
                        "ImagePickerImages"
                    )
                    if (images != null) {
                        // The same path is written to SettingsStore and to adManager before
                        // BDayCakeActivity starts, so the next screen can read it from either.
                        selectedImagePath = images[0].path
                        SettingsStore.setPreviewText(selectedImagePath)
                        adManager!!.setSelectedImage(selectedImagePath)
                        startActivity(Intent(this, BDayCakeActivity::class.java))
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The first press sets exiting. It either builds the blurred background, whose coroutine later
     * shows the dialog, or shows the dialog at once from the cache.
     */
    override fun onBackPressed() {
        // Blocks repeat presses while the capture is running or the dialog is up, so only one
        // dialog is created.
        if (exiting) return

        exiting = true

        // Only the first exit attempt pays for the capture and blur; later attempts reuse
        // blurredBackground.
        if (blurredBackground == null) {
            prepareBackgroundBlur()
        } else {
            showExitDialog()
        }
    }

    /**
     * Each feature branch disables the buttons first, then opens its screen or requests
     * permissions. The permission request code picks the destination in
     * onRequestPermissionsResult.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Without a subscription the user is routed through showGoogleAd with ageCalcAdPending
            // set, which opens AgeCalculatorActivity afterwards. Denied permissions are requested
            // with code 2020.
            R.id.btnAgeCalc -> {
                disableButtons()
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The flag is set before showGoogleAd so its callbacks pick
                    // AgeCalculatorActivity rather than MyCreationNewActivity.
                    if (!AppPrefs.getBoolean(this, "subscribed", false)) {
                        ageCalcAdPending = true
                        showGoogleAd()
                    } else startActivity(Intent(this, AgeCalculatorActivity::class.java))
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 2020
                        )
                    } else ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 2020
                    )
                }
            }

            // Opens BdayCardNewActivity directly with no ad step. Code 3123 is used when
            // permissions are missing.
            R.id.btnBdayCard -> {
                disableButtons()
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(Intent(this, BdayCardNewActivity::class.java))

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3123
                        )
                    } else ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 3123
                    )
                }
            }

            // Throttled instead of disabling buttons. With a click at t = 5000 ms, a click at 5800
            // is ignored (800 is not over 1000), while one at 6001 passes.
            R.id.btnCreation -> {
                // lastClickTime is updated before openCreation runs, so a second tap during the ad
                // flow is also ignored.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis()
                    openCreation()
                }
            }

            R.id.btnDigitalWish -> {
                disableButtons()
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(Intent(this, DigitalCardActivity::class.java))

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3035
                        )
                    } else ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 3035
                    )
                }
            }

            R.id.btnGallery -> {
                disableButtons()
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    startActivity(Intent(this, BDayCakeActivity::class.java))

                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 3254
                        )
                    } else ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 3254
                    )
                }
            }

            // Despite the button id, this opens SettingsActivity, with no permission check or ad.
            R.id.btnMoreApps -> {
                disableButtons()
                startActivity(Intent(this, SettingsActivity::class.java))
            }

            // The architecture check runs before disableButtons, so on an unsupported device the
            // toast shows and all buttons stay enabled.
            R.id.btnVideo -> {
                // From API 21 getCpuArchitecture decides; an exception from it counts as
                // unsupported. Older devices use CpuArchDetector instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // getCpuArchitecture is evaluated up to twice, and each call scans
                        // SUPPORTED_ABIS again.
                        if (getCpuArchitecture() == "x86_64" || getCpuArchitecture() == "i686") {
                            showToast("This feature is not supported.")
                            return
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        showToast("This feature is not supported.")
                        return
                    }
                } else {
                    if (CpuArchDetector.detectArch() == CpuArch.x86) {
                        showToast("This feature is not supported.")
                        return
                    }
                }
                // Past the architecture check, the flow matches the age calculator branch.
                // videoAdPending routes showGoogleAd to TemplateActivity, and code 123 handles the
                // permission result.
                disableButtons()
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (!AppPrefs.getBoolean(this, "subscribed", false)) {
                        videoAdPending = true
                        showGoogleAd()
                    } else {
                        startActivity(Intent(this, TemplateActivity::class.java))
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), 123
                        )
                    } else ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), 123
                    )
                }
            }
        }
    }

    /**
     * ProtectionHelper.guard runs before super.onCreate, and the layout is set before any
     * findCachedView lookup can run.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        ProtectionHelper.guard(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        try {
            // The redirect check is posted 700 ms after creation. The try only covers posting the
            // runnable; exceptions thrown later inside it are not caught here.
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                // "redirect" is compared case-insensitively. "quiz" opens the quiz page, and only
                // when the SIM or network country code is "in"; "update" opens this app's store
                // listing.
                if (intent.hasExtra("redirect")) {
                    val redirect = intent.getStringExtra("redirect")
                    redirect?.let { URL ->
                        if (URL.lowercase(Locale.getDefault()) == "quiz".lowercase(Locale.getDefault())) {
                            if (getSimCountryCode(context) == "in") {
                                openQuizWebsite()
                            }
                        } else if (URL.lowercase(Locale.getDefault()) == "update".lowercase(Locale.getDefault())) {
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + packageName)
                                    )
                                )
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                                    )
                                )
                            }
                        }
                    }
                }
            }, 700)
        }
        catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * If an exit dialog tagged "dialog_exit" is showing, it is dismissed when the screen pauses.
     * Its onDismiss callback then reloads ads and clears exiting.
     */
    override fun onPause() {
        super.onPause()
        try {
            // The lookup is repeated on the next line; the early return keeps the cast and !! from
            // running when no dialog is present.
            if (supportFragmentManager.findFragmentByTag("dialog_exit") == null) return
            val exitDialogFragment = supportFragmentManager.findFragmentByTag("dialog_exit") as ExitDialogFragment?
            exitDialogFragment!!.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Maps each request code back to the screen that asked for permissions: 3254 BDayCakeActivity,
     * 3123 BdayCardNewActivity, 3035 DigitalCardActivity, 3023 MyCreationNewActivity, 2020
     * AgeCalculatorActivity, 123 TemplateActivity. Only grantResults[0] is checked.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On denial the code re-enables one button. It shows the settings dialog only when the
        // system will no longer show a rationale for READ_EXTERNAL_STORAGE.
        when (requestCode) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as a denial.
            3254 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openBdayCakeActivity()
            } else {
                findCachedView(R.id.btnGallery)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionDialog()
                }
            }

            // On a grant, BdayCardNewActivity opens without the ad step used elsewhere.
            3123 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, BdayCardNewActivity::class.java))
            } else {
                findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showPermissionDialog()
                }
            }

            // The grant path posts the start to the main looper instead of starting the activity
            // at once.
            3035 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Handler(
                    Looper.getMainLooper()
                ).post { startActivity(Intent(this, DigitalCardActivity::class.java)) }
            } else {
                findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) showPermissionDialog()
            }

            // Posting this start through the main looper matches openCreation, which posts every
            // successful navigation.
            3023 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Handler(
                    Looper.getMainLooper()
                ).post {
                    startActivity(
                        Intent(
                            this, MyCreationNewActivity::class.java
                        )
                    )
                }
            } else {
                findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) showPermissionDialog()
            }

            // On a grant AgeCalculatorActivity opens without the ad shown by the click path.
            2020 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, AgeCalculatorActivity::class.java))
            } else {
                findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) showPermissionDialog()
            }

            // On a grant TemplateActivity opens directly; the architecture check has already
            // passed in onClick before this request was made.
            123 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(this, TemplateActivity::class.java))
            } else {
                findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) showPermissionDialog()
            }
        }
    }

    /**
     * Re-enables the six buttons that disableButtons turned off and may trigger an ad-config sync.
     * When SettingsStore's italic flag is set, it also recreates the activity and clears that
     * flag.
     */
    override fun onResume() {
        super.onResume()
        // The flag is reset after recreate() is requested, so the new instance's onResume sees
        // false and does not recreate again.
        if (SettingsStore.getItalic()) {
            this@HomeActivity.recreate()
            val constraintLayout = findViewById<View>(R.id.constraintLayout5)
            constraintLayout.visibility = View.GONE
            SettingsStore.setItalic(false)
        }

        // Re-enable buttons in case they were disabled
        findCachedView(R.id.btnGallery)!!.setEnabled(true)
        // These run unconditionally, so returning from any feature screen, ad or settings page
        // makes the buttons tappable again.
        findCachedView(R.id.btnDigitalWish)!!.setEnabled(true)
        findCachedView(R.id.btnVideo)!!.setEnabled(true)
        findCachedView(R.id.btnAgeCalc)!!.setEnabled(true)
        findCachedView(R.id.btnBdayCard)!!.setEnabled(true)
        findCachedView(R.id.btnMoreApps)!!.setEnabled(true)

        // Check if ad sync is needed
        val currentConfig = AdUnitConfig.getInstance()!!
        // AdUnitConfig.getInstance() is asserted non-null with !!. A sync is scheduled on every
        // resume until the config reports it is synced.
        if (!currentConfig.isSynced()) {
            SyncScheduler().scheduleSync(this@HomeActivity, this@HomeActivity)
        }
    }

    /**
     * The superclass writes its state first. Without a "redirect" extra the bundle is emptied at
     * once, so nothing is restored on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // With a "redirect" extra, the saved state is kept for now and the same bundle object is
        // cleared 1000 ms later.
        if (!intent.hasExtra("redirect")) {
            outState.clear()
        } else {
            Handler(
                Looper.getMainLooper()
            ).postDelayed({ outState.clear() }, 1000)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Opens the quiz URL in a new task, first aimed at the com.android.chrome package. If that
     * package cannot handle it, the URL is opened in any activity that can; failures at that step
     * are only logged.
     */
    private fun openQuizWebsite() {
        val url = "https://174.win.qureka.com"
        val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        chromeIntent.setPackage("com.android.chrome")
        try {
            startActivity(chromeIntent)
        } catch (ex: ActivityNotFoundException) {
            // The fallback intent has no package set, so the system picks the handler.
            try {
                val webIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(webIntent)
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }
    }

    /**
     * Explains that permissions must be turned on in settings. OK opens this app's settings page,
     * and Cancel only closes the dialog.
     */
    fun showPermissionDialog() {
        val dialog = Dialog(this@HomeActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_permission)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOk.setOnClickListener {
            openAppSettings(this)
            dialog.dismiss()
        }
        val dialogWindow = dialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        // The width is 90% of the physical screen width. On a 1080 px wide display that is (1080 *
        // 0.90).toInt() = 972 px, and the height wraps the content.
        dialogWindow.setLayout(
            (Resources.getSystem().getDisplayMetrics().widthPixels * 0.90).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * Used for code 3254; the gallery click path starts the same activity inline.
     */
    fun openBdayCakeActivity() {
        startActivity(Intent(this@HomeActivity, BDayCakeActivity::class.java))
    }

    /**
     * Returns true at once, before the capture or blur has run. The exit dialog appears later,
     * only if both steps succeed.
     */
    fun prepareBackgroundBlur(): Boolean {
        // Capture runs on the main thread and blur runs off it. The dialog is then shown on Main,
        // because fragment transactions must happen there.
        GlobalScope.launch {
            // An exception in the capture ends the activity through finish() instead of showing
            // the dialog.
            try {
                // ViewCapture.captureBitmap reads live views, so it runs on Main. When it returns
                // null, exiting is cleared and the coroutine ends without a dialog, so the next
                // back press tries again.
                val backgroundBitmap = withContext(Dispatchers.Main) {
                    ViewCapture.captureBitmap(
                        findCachedView(R.id.rootView) as ConstraintLayout,
                        findCachedView(R.id.mainBG) as ImageView
                    ).also { if (it == null) exiting = false }
                } ?: return@launch
                // An exception in the blur or while showing the dialog also calls finish(), so the
                // screen closes without asking.
                try {
                    // The blur runs on the coroutine's default dispatcher. Its result is stored
                    // before the dialog is shown, because showExitDialog dereferences
                    // blurredBackground with !!.
                    val blurredBitmap = BitmapBlurrer.blur(context, backgroundBitmap)
                    blurredBackground = BitmapDrawable(resources, blurredBitmap)
                    withContext(Dispatchers.Main) {
                        showExitDialog()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
        return true
    }

    /**
     * Builds the exit dialog over blurredBackground, which must already be set; both callers
     * ensure this. It is shown under the "dialog_exit" tag that onPause looks up.
     */
    private fun showExitDialog() {
        // Clearing this flag first means showGoogleAd will not route back here if its callbacks
        // fire after the dialog is up.
        exitAdPending = false

        // Negative and dismiss both clear exiting, so back works again. Only the positive button
        // ends the task through finishAffinity.
        val callback = object : ExitDialogFragment.OnExitDialogListener {
            override fun onNegativeClick(dialogFragment: ExitDialogFragment?) {
                dialogFragment!!.dismiss()
                exiting = false
            }

            override fun onPositiveClick(dialogFragment: ExitDialogFragment?) {
                dialogFragment!!.dismiss()
                finishAffinity()
            }

            // Both ad networks are reloaded whenever the dialog goes away, including when onPause
            // dismisses it.
            override fun onDismiss() {
                loadAdmobAd()
                loadFacebookAd()
                exiting = false
            }
        }

        // If building or showing the fragment throws, exiting is cleared so the next back press
        // can try again; the cached blur is kept.
        try {
            val exitDialog = ExitDialogFragment(
                "Leave App",
                "Do You Want To Leave App?",
                "Yes",
                "No",
                R.drawable.ads_ic_exit_logout,
                blurredBackground!!,
                callback
            )
            exitDialog.show(supportFragmentManager, "dialog_exit")
        } catch (e: Exception) {
            e.printStackTrace()
            exiting = false
        }
    }

    /**
     * Shows an AdMob ad, then uses the pending flags to pick where to go. exitAdPending leads to
     * the exit dialog; otherwise videoAdPending leads to TemplateActivity. Otherwise a set
     * ageCalcAdPending opens AgeCalculatorActivity, and an unset one opens MyCreationNewActivity.
     */
    fun showGoogleAd() {
        // Only in this first callback is the exit dialog delayed by 200 ms instead of being posted
        // at once.
        showAdmobAd({
            if (exitAdPending) {
                Handler(Looper.getMainLooper()).postDelayed({
                    showExitDialog()
                }, 200)
            } else {
                loadAdmobAd()
                loadFacebookAd()
                // videoAdPending is cleared as it is consumed, so it is checked before
                // ageCalcAdPending. If both were set, the age flag stays set for the next call.
                if (videoAdPending) {
                    videoAdPending = false
                    Handler(Looper.getMainLooper()).post {
                        val intent = Intent(this@HomeActivity, TemplateActivity::class.java)
                        startActivity(intent)
                    }
                } else if (!ageCalcAdPending) {
                    Handler(Looper.getMainLooper()).post {
                        startActivity(Intent(this@HomeActivity, MyCreationNewActivity::class.java))
                    }
                } else {
                    ageCalcAdPending = false
                    Handler(Looper.getMainLooper()).post {
                        startActivity(Intent(this@HomeActivity, AgeCalculatorActivity::class.java))
                    }
                }
            }
        }, {
            // Unlike the first and third callbacks, this one navigates without reloading the ad
            // networks.
            if (exitAdPending) {
                Handler(Looper.getMainLooper()).post {
                    showExitDialog()
                }
            } else if (videoAdPending) {
                videoAdPending = false
                Handler(Looper.getMainLooper()).post {
                    val intent = Intent(this@HomeActivity, TemplateActivity::class.java)
                    startActivity(intent)
                }
            } else if (!ageCalcAdPending) {
                Handler(Looper.getMainLooper()).post {
                    startActivity(Intent(this@HomeActivity, MyCreationNewActivity::class.java))
                }
            } else {
                ageCalcAdPending = false
                Handler(Looper.getMainLooper()).post {
                    startActivity(Intent(this@HomeActivity, AgeCalculatorActivity::class.java))
                }
            }
        }, {
            // Follows the same branches as the first callback, except that the exit dialog is
            // posted without a delay.
            if (exitAdPending) {
                Handler(Looper.getMainLooper()).post {
                    showExitDialog()
                }
            } else {
                loadAdmobAd()
                loadFacebookAd()
                if (videoAdPending) {
                    videoAdPending = false
                    Handler(Looper.getMainLooper()).post {
                        val intent = Intent(this@HomeActivity, TemplateActivity::class.java)
                        startActivity(intent)
                    }
                } else if (!ageCalcAdPending) {
                    Handler(Looper.getMainLooper()).post {
                        startActivity(Intent(this@HomeActivity, MyCreationNewActivity::class.java))
                    }
                } else {
                    ageCalcAdPending = false
                    Handler(Looper.getMainLooper()).post {
                        startActivity(Intent(this@HomeActivity, AgeCalculatorActivity::class.java))
                    }
                }
            }
        }, {
        })
    }

    /**
     * Does nothing for a null activity. Otherwise it opens the system details page for the
     * activity's own package.
     */
    fun openAppSettings(activity: Activity?) {
        if (activity == null) return
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The "package:" URI scheme tells the settings screen which app to show.
        intent.data = Uri.parse("package:" + activity.packageName)
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and the
        // recents list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }
}
