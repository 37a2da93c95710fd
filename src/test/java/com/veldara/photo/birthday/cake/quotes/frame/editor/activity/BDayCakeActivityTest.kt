/*
 * Exercises the cake editor under Robolectric with native graphics. Each test stores a picked
 * photo, starts the screen with the subscribed flag set or cleared, and lays it out at 720 by
 * 1280. It then waits until ten cake paths and the first cake image are loaded. The tests drive
 * the adapter's click listener, saving, the watermark and its dialog, rewarded-ad unlocks read
 * back through AdInitializer, and the gallery picker's cancel. waitFor alternates looper idles
 * with short sleeps because image work finishes on other threads. screen keeps the last controller
 * so a test can recreate it.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.database.AdInitializer
import app.prefs.AppPrefs
import app.prefs.PrefsStore
import com.veldara.photo.birthday.cake.quotes.frame.editor.Ad_Helper.RewardVideoAds
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.dialog.WatchAdDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.mask.PorterShapeImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * The photo-on-cake editor started with a photo picked on Home.
 * Kept out of src/test/java until BDayCakeActivity compiles (it waits for HomeActivity and
 * ViewImageActivity); it passed against plain stand-ins for those two.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BDayCakeActivityTest {
    /**
     * Read when each test instance is built, which happens inside that test's Robolectric sandbox.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Both storage permissions are granted before any screen is built, so permission checks
        // made during onCreate already pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The photo picked on Home: a solid blue square.
        val photo = File(app.cacheDir, "picked.png")
        // A 90 by 90 solid blue bitmap makes the centre-pixel check exact: any pixel of the photo
        // drawn on the cake is Color.BLUE.
        val bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        FileOutputStream(photo).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The editor receives the photo only through this stored path; start builds the activity
        // with no intent extras.
        PrefsStore(app).setSelectedImage(photo.absolutePath)
    }

    /** Runs the main looper until the condition holds (Glide decodes on its own threads). */
    private fun waitFor(condition: () -> Boolean) {
        // At most 200 rounds with 20 ms sleeps, about 4 s of real time, before failing with timed
        // out; the condition is checked right after each idle, so results posted during that idle
        // count.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private lateinit var screen: ActivityController<BDayCakeActivity>

    private fun start(subscribed: Boolean): BDayCakeActivity {
        // The flag is written before the activity is built, so the new screen sees the wanted
        // state; a second call to start in the same test overwrites it.
        AppPrefs.putBoolean(app, "subscribed", subscribed)
        screen = Robolectric.buildActivity(BDayCakeActivity::class.java).setup()
        val activity = screen.get()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        // Ready means the full list of 10 cake paths plus a drawable on the cake image; any other
        // count makes this wait time out.
        waitFor { activity.cakePaths?.size == 10 && activity.findViewById<ImageView>(R.id.cakeImage).drawable != null }
        return activity
    }

    /**
     * Run again after a cake change alters the photo view's layout params, so widths are measured
     * from the new percentages before they are asserted.
     */
    private fun relayout(activity: BDayCakeActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
    }

    /**
     * Decodes the whole file's bytes; the result is null when BitmapFactory cannot read them as an
     * image.
     */
    private fun decode(path: String): Bitmap? = File(path).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * Draws the view into a bitmap of its current size, so the view must already be laid out; a
     * zero width or height makes createBitmap throw.
     */
    private fun render(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun choosingACakePutsThePhotoInItsShape() {
        val activity = start(subscribed = true)
        val list = activity.findViewById<RecyclerView>(R.id.recycleCake)
        assertEquals(10, list.adapter!!.itemCount)

        val position = 3
        // Chooses the cake through the adapter's listener with its position, without binding a
        // list cell.
        activity.cakeAdapter2!!.listener.onItemClick(position)
        val photoView = activity.findViewById<PorterShapeImageView>(R.id.originalImage)
        // Save becoming enabled is awaited together with the visible photo, as the sign that the
        // cake change has finished.
        waitFor { photoView.visibility == View.VISIBLE && photoView.drawable != null && activity.findViewById<ImageView>(R.id.save_img).isEnabled }
        relayout(activity)

        val path = activity.cakePaths!![position]
        // The params are the last entry whose name plus .webp occurs in the path; when several
        // entries match, the later one wins.
        val param = activity.cakeParams!!.last { path.contains(it.name + ".webp") }
        val info = (photoView.layoutParams as PercentRelativeLayout.LayoutParams).percentLayoutInfo
        assertEquals(param.width, info.widthPercent, 0f)
        assertEquals(param.leftMargin, info.leftMarginPercent, 0f)
        // The photo sits at the cake's box and shows only inside the oval mask.
        val frame = activity.findViewById<View>(R.id.frame)
        // For example, a frame 600 px wide with a width fraction of 0.5 must give a photo view 300
        // px wide, after rounding.
        assertEquals(Math.round(frame.width * param.width), photoView.width)
        val drawn = render(photoView)
        assertEquals(Color.BLUE, drawn.getPixel(drawn.width / 2, drawn.height / 2))
        // Pixel (1,1) is checked for alpha 0 rather than for a colour, since nothing at all may be
        // drawn outside the mask.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)))
    }

    @Test
    fun saveWritesTheImageAndOpensTheViewer() {
        val activity = start(subscribed = true)
        // Saving starts ViewImageActivity with status simple and the saved file's path; for a
        // normal save that path is under the Cake folder and must decode as an image.
        activity.saveFrameAndPreview()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ViewImageActivity::class.java.name, started.component!!.className)
        assertEquals("simple", started.getStringExtra("status"))
        val image = File(started.getStringExtra("image")!!)
        assertTrue(image.path, image.path.contains("/Photo On Cake/Cake/"))
        assertNotNull(decode(image.path))

        // With story mode on, the same call writes under the Story folder instead, and the file
        // must exist.
        activity.isStoryMode = true
        activity.saveFrameAndPreview()
        val story = shadowOf(app).nextStartedActivity.getStringExtra("image")!!
        assertTrue(story, story.contains("/Photo On Cake/Story/") && File(story).isFile)
    }

    @Test
    fun watermarkStaysInTheSavedImageOfANonSubscriber() {
        val saved = HashMap<Boolean, Bitmap>()
        // The non-subscriber runs first, then the subscriber, each on a fresh screen; the
        // watermark view is visible only for the non-subscriber.
        for (subscribed in listOf(false, true)) {
            val activity = start(subscribed)
            activity.saveFrameAndPreview()
            saved[subscribed] = decode(shadowOf(app).nextStartedActivity.getStringExtra("image")!!)!!
            assertEquals(if (subscribed) View.GONE else View.VISIBLE, activity.findViewById<View>(R.id.cl_water_mark).visibility)
        }
        // A third screen supplies the watermark's position: x is 2 px inside its left edge and y
        // is its vertical middle, for example left 40, top 1100 and height 60 give (42, 1130).
        val mark = start(false).findViewById<View>(R.id.cl_water_mark)
        val x = mark.left + 2
        val y = mark.top + mark.height / 2
        // The two saved images can differ at that point only if the watermark was drawn into the
        // non-subscriber's save.
        assertFalse(saved[false]!!.getPixel(x, y) == saved[true]!!.getPixel(x, y))
    }

    @Test
    fun theWatermarkDialogClosesWhenTheScreenIsRecreated() {
        // Tapping the watermark adds the watch_dialog fragment; after recreate the dialog must not
        // come back under that tag.
        start(subscribed = false).findViewById<View>(R.id.cl_water_mark).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("watch_dialog") is WatchAdDialogFragment)
        // After recreate, screen.get() returns the new activity instance, not the one that
        // received the click.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("watch_dialog"))
    }

    @Test
    fun aLockedCakeStaysLockedUntilARewardedAdUnlocksIt() {
        val activity = start(subscribed = false)
        val position = 5
        val path = activity.cakePaths!![position]
        val store = AdInitializer(app)
        // AdInitializer reads the stored unlock state for a cake path; the cake at position 5 must
        // start locked for a non-subscriber.
        assertFalse(store.isUnlocked(path))
        // Without a loaded ad the tap only tells the user to try again; nothing unlocks.
        RewardVideoAds.primaryRewardedAd = null
        RewardVideoAds.secondaryRewardedAd = null
        activity.cakeAdapter2!!.listener.onItemClick(position)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.isUnlocked(path))

        // A watched ad unlocks that cake and shows it.
        activity.showRewardedAdForItem(position, loadedAd())
        waitFor { store.isUnlocked(path) }
        // Tapping the now-unlocked cake must show it without asking for another ad.
        activity.cakeAdapter2!!.listener.onItemClick(position)
        waitFor { activity.findViewById<ImageView>(R.id.cakeImage).visibility == View.VISIBLE }
        assertTrue(store.isUnlocked(path))
    }

    @Test
    fun twoCakesUnlockInOneSessionEachAfterItsOwnAd() {
        // The app has loaded both of its rewarded ads.
        RewardVideoAds.primaryRewardedAd = loadedAd()
        // Both slots are filled before the screen starts, so each of the two unlocks that follow
        // has an ad available.
        RewardVideoAds.secondaryRewardedAd = loadedAd()
        val activity = start(subscribed = false)
        // The first cake, applied on entry and whenever the cake menu opens, asks for nothing.
        activity.findViewById<View>(R.id.btnCake).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag("watch_dialog"))

        val store = AdInitializer(app)
        // Positions 4 and 7 are unlocked in turn through the sheet's positive button; after each
        // unlock no watch_dialog may remain added, and no toast may appear during the whole run.
        for (position in listOf(4, 7)) {
            val path = activity.cakePaths!![position]
            assertFalse(store.isUnlocked(path))
            activity.cakeAdapter2!!.listener.onItemClick(position)
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.findFragmentByTag("watch_dialog")!!
            sheet.requireView().findViewById<View>(R.id.btnPositive).performClick()
            waitFor { store.isUnlocked(path) }
            // A watch_dialog that is still in the fragment list but no longer added passes this
            // check.
            assertTrue(activity.supportFragmentManager.fragments.none { it.tag == "watch_dialog" && it.isAdded })
        }
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun cancellingThePhotoPickerLeavesSaveEnabled() {
        val activity = start(subscribed = true)
        // The gallery tap must start an activity for result; answering it with RESULT_CANCELED and
        // no data must leave save enabled.
        activity.findViewById<View>(R.id.btnGallery).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(activity.findViewById<View>(R.id.save_img).isEnabled)
    }

    private fun loadedAd(): com.google.android.gms.ads.rewarded.RewardedAd {
        // Loads a rewarded ad with the unit id test and returns it once the looper has delivered
        // onAdLoaded; the !! fails the test if no ad arrived within that one idle.
        var ad: com.google.android.gms.ads.rewarded.RewardedAd? = null
        com.google.android.gms.ads.rewarded.RewardedAd.load(app, "test", com.google.android.gms.ads.AdRequest.Builder().build(),
            object : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd) { ad = rewardedAd }
            })
        shadowOf(Looper.getMainLooper()).idle()
        return ad!!
    }
}
