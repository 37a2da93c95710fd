/*
 * Checks TemplateActivity against the shared AppDatabase. With one stored TemplateEntity, the list
 * must bind it, and a tap must open PreviewActivity with the entity's video and zip URLs as the
 * "url" and "zip" extras. With an empty table, the not-found panel must show once the progress bar
 * stops being visible. waitUntil polls because the list fills only after background work posts
 * back.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.video.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.entity.TemplateEntity
import com.example.videotamplatedemo.ui.PreviewActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(org.robolectric.RobolectricTestRunner::class)
class TemplateActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // The database is a process-wide singleton: each test opens its own application's.
    @Before
    fun freshDatabase() = AppDatabase.setInstance(null)

    private fun waitUntil(cond: () -> Boolean) {
        // Polls at most 300 rounds, about six seconds of sleeps, checking the condition after each
        // idle. The test fails if the condition never holds.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(20)
        }
        fail("condition not reached")
    }

    @Test
    fun storedTemplatesAreListedAndATapOpensThePreview() {
        val base = "http://127.0.0.1:8080/files/template/"
        runBlocking {
            // runBlocking makes sure the row is written before the activity is built and queries
            // the table.
            AppDatabase.getInstance(app).templateDao.insert(arrayOf(TemplateEntity(
                61, 246, 1, "Video Template", base + "birthday_1.png", base + "birthday_1.png",
                0, false, base + "birthday_1.mp4", base + "birthday_1.zip")))
        }
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTemplate)
        // The row count alone is not enough: a bound view holder is needed for the click below.
        waitUntil { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_not_found).visibility)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The preview launch is read from the application's shadow.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, next.component!!.className)
        assertEquals(base + "birthday_1.mp4", next.getStringExtra("url"))
        assertEquals(base + "birthday_1.zip", next.getStringExtra("zip"))
    }

    @Test
    fun withNoTemplatesTheNotFoundPanelShows() {
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()

        waitUntil { activity.findViewById<View>(R.id.progressBar10).visibility != View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cl_not_found).visibility)
    }
}
