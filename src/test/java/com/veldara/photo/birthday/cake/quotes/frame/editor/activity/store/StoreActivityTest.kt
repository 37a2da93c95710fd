/*
 * Robolectric tests that drive StoreActivity and StoryActivity against rows written straight into
 * the Room database from AppDatabase.getDatabase. openStore seeds three cakes in two categories
 * and opens the store with a cakeType extra of 1. It waits for a two-page pager, selects the page
 * titled "Kids" and waits for that page's grid to hold two cells. tap lays the grid out and clicks
 * the cell whose image ends with a tag. The tests then read the activity's result: a free cell
 * returns a PhotoOnCakeModel at once, and a locked one only after the fragment is handed a loaded
 * rewarded ad.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity.store

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.category.pager.CategoryPagerAdapter
import app.data.entity.PhotoCakeEntity
import app.data.entity.StoriesEntity
import app.prefs.AppPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.fragments.CardPagerFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.PhotoOnCakeModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The template store and the story picker over main_database. */
@RunWith(RobolectricTestRunner::class)
class StoreActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One bundled asset path serves every image field; suffixes such as ?free on the foreground
     * URL are what tap and the result checks match on.
     */
    private val asset = "file:///android_asset/cake_photo/ic_defultcake_1.webp"

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds plus looper time), running pending
     * main-looper tasks before each check so work posted from other threads can land; it throws
     * instead of letting a test hang.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Two rows fall in birthday_Kids and one in anniversary_Gold, which is why the store is
     * expected to show two pages and the Kids grid two cells. Only the ?locked row carries the
     * nonzero and true trailing arguments.
     */
    private fun seedCakes() = runBlocking {
        val cakes = arrayOf(
            PhotoCakeEntity(1, 1, 1, "birthday_Kids", "$asset?free", asset, asset, 0.3, 0.5, 0.2, 0.2, 0, false),
            PhotoCakeEntity(2, 1, 2, "birthday_Kids", "$asset?locked", asset, asset, 0.3, 0.5, 0.2, 0.2, 30, true),
            PhotoCakeEntity(3, 2, 1, "anniversary_Gold", "$asset?gold", asset, asset, 0.3, 0.5, 0.2, 0.2, 0, false))
        val dao = AppDatabase.getDatabase(app).getPhotoCakeDao()
        // Emptying the table first keeps rows from another test out of the page and cell counts
        // waited for in openStore.
        dao.deleteAllSuspend()
        dao.insertSuspend(cakes)
    }

    /** The store opened by the cake editor, with its first page's grid filled. */
    private fun openStore(): Pair<Activity, CardPagerFragment> {
        // Stored before the activity starts, so the store runs as for a non-subscriber and the
        // locked row stays behind the reward path.
        AppPrefs.putBoolean(app, "subscribed", false)
        seedCakes()
        val intent = Intent(app, StoreActivity::class.java).putExtra("cakeType", 1)
        val activity = Robolectric.buildActivity(StoreActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerCard)
        // Page titles are the part after the underscore of each category, e.g. birthday_Kids gives
        // Kids; they are sorted because this test does not fix page order.
        waitFor { (pager.adapter?.count ?: 0) == 2 }
        val titles = (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() }.sorted()
        assertEquals(listOf("Gold", "Kids"), titles)
        // The Kids page is found by title for the same reason, not by a fixed index.
        pager.currentItem = (0 until 2).first { pager.adapter!!.getPageTitle(it) == "Kids" }
        waitFor { page(activity) != null }
        val fragment = page(activity)!!
        // Two cells: the free and the locked Kids rows; the Gold row belongs to the other page.
        waitFor { grid(fragment).adapter?.itemCount == 2 }
        return activity to fragment
    }

    /**
     * Matches on the fragment's "category" argument and also requires a view, since a fragment the
     * manager already holds may not have created its view yet.
     */
    private fun page(activity: Activity): CardPagerFragment? =
        (activity as StoreActivity).supportFragmentManager.fragments.filterIsInstance<CardPagerFragment>()
            .firstOrNull { it.arguments?.getString("category") == "birthday_Kids" && it.view != null }

    private fun grid(fragment: CardPagerFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCard)

    /** Taps the cell of the item whose image ends with the tag. */
    private fun tap(fragment: CardPagerFragment, tag: String): Int {
        val grid = grid(fragment)
        // Forcing a measure and a layout at 720x1280 makes the grid bind its cells, which
        // findViewHolderForAdapterPosition needs; without it the lookup can return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 720, 1280)
        val adapter = grid.adapter as com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.CakeLiveAdapter
        // The position comes from the adapter's own list, so any item order in the grid works; if
        // no image ends with the tag this is -1 and the next line fails.
        val position = adapter.mForegroundList.indexOfFirst { it.image.endsWith(tag) }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.imgForeground).performClick()
        // Runs what the click posted, so the callers' finishing and result checks see its effect.
        shadowOf(Looper.getMainLooper()).idle()
        return position
    }

    @Test
    fun storeShowsTheKindsCategoriesAndReturnsAFreeItem() {
        val (activity, fragment) = openStore()
        tap(fragment, "?free")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val model = shadowOf(activity).resultIntent.getSerializableExtra("model") as PhotoOnCakeModel
        assertTrue(model.image.endsWith("?free"))
    }

    @Test
    fun aLockedItemReturnsOnlyAfterARewardedAd() {
        val (activity, fragment) = openStore()
        val position = tap(fragment, "?locked")
        // A locked cell does not finish on tap; the test then plays the reward step itself.
        assertFalse(activity.isFinishing)

        // Hands the fragment the tapped position and an ad from loadedAd; the result comes later,
        // hence the waitFor.
        fragment.showRewardedAd(position, loadedAd(), 1)
        waitFor { activity.isFinishing }
        val model = shadowOf(activity).resultIntent.getSerializableExtra("model") as PhotoOnCakeModel
        assertTrue(model.image.endsWith("?locked"))
        // The returned model is not premium even though its seeded row had the true flag.
        assertFalse(model.isPremium)
    }

    @Test
    fun storyActivityReturnsAChosenFreeStory() {
        AppPrefs.putBoolean(app, "subscribed", false)
        // The picker lists the stories after the first ten (those are the editor's own list).
        val stories = (1..12).map { i ->
            StoriesEntity(i, 1, i, "story", "$asset?story$i", asset, asset, 0.3, 0.5, 0.2, 0.2, 0, false)
        }.toTypedArray()
        val dao = AppDatabase.getDatabase(app).getStoriesDao()
        runBlocking { dao.deleteAllSuspend(); dao.insertSuspend(stories) }
        val activity = Robolectric.buildActivity(StoryActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerSticker)
        // Twelve rows minus the first ten leave the two cells waited for here.
        waitFor { grid.adapter?.itemCount == 2 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 720, 1280)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgForeground).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val model = shadowOf(activity).resultIntent.getSerializableExtra("model") as StoriesModel
        // Either remaining story may sit at position 0, so both tags are accepted; the image is
        // the failure message.
        assertTrue(model.image, model.image.endsWith("?story11") || model.image.endsWith("?story12"))
    }

    /**
     * Loads a RewardedAd for unit id "test" and idles once; onAdLoaded must have run within that
     * idle, or ad is still null and the !! throws.
     */
    private fun loadedAd(): RewardedAd {
        var ad: RewardedAd? = null
        RewardedAd.load(app, "test", AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) { ad = rewardedAd }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return ad!!
    }
}
