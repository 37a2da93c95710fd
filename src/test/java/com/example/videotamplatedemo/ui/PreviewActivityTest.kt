/*
 * Robolectric tests for the template preview screen: its button downloads a template zip, unpacks
 * it under the cache's effect folder, then opens the gallery with the template's slot data. Each
 * test starts a ContentServer over stubs/server/data on port 0 and builds every URL from
 * baseUrl(); the server is stopped after each test. The download runs off the main thread, so the
 * tests poll with waitUntil for either the relabelled button or the failure toast.
 */
package com.example.videotamplatedemo.ui

import android.content.Intent
import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.ui.GalleryActivity
import com.google.android.material.button.MaterialButton
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Paths

@RunWith(org.robolectric.RobolectricTestRunner::class)
class PreviewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun serve() {
        server = ContentServer.start(Paths.get("stubs/server/data").toAbsolutePath(), 0)
    }

    @After
    fun stop() = server.stop()

    /**
     * The video and zip URLs share the template name; the first click on the button starts the
     * download.
     */
    private fun create(template: String): PreviewActivity {
        val intent = Intent(app, PreviewActivity::class.java)
            .putExtra("url", "${server.baseUrl()}files/template/$template.mp4")
            .putExtra("zip", "${server.baseUrl()}files/template/$template.zip")
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        activity.findViewById<MaterialButton>(R.id.btnGalleryDownload).performClick()
        return activity
    }

    @Test
    fun createDownloadsAndUnzipsTheEffectThenOpensTheGallery() {
        val activity = create("birthday_1")
        val button = activity.findViewById<MaterialButton>(R.id.btnGalleryDownload)
        // After unpacking, the button reads "Select N Images" with N the template's slot count,
        // and the same button now opens the gallery.
        waitUntil { button.text == "Select 1 Images" }
        assertTrue(File(app.cacheDir, "effect/birthday_1/image_1.png").isFile)

        // A second click on the relabelled button opens the gallery.
        button.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, next.component!!.className)
        assertEquals("double", next.getStringExtra("type"))
        val model = next.getSerializableExtra("model") as ItemPassModel
        assertEquals(1, model.imageReplaceCount)
        // The slot size comes from the unpacked template: 720x1280 for birthday_1.
        assertEquals(720, model.images[0].width)
        assertEquals(1280, model.images[0].height)
        assertEquals("${app.cacheDir}/effect/birthday_1", model.path)
    }

    @Test
    fun aFailedDownloadKeepsTheCreateButton() {
        // The server has no "missing" files, so the download fails.
        val activity = create("missing")

        waitUntil { ShadowToast.getTextOfLatestToast() == "Downloading failed" }
        // The tag stays "download", so the next tap starts another download instead of opening the
        // gallery.
        assertEquals("download", activity.findViewById<MaterialButton>(R.id.btnGalleryDownload).tag)
    }
}
