package com.example.videotamplatedemo.ui

import android.content.Intent
import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.ui.GalleryActivity
import com.google.android.material.button.MaterialButton
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(org.robolectric.RobolectricTestRunner::class)
class PreviewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer
    private val files = HashMap<String, ByteArray>()

    @Before
    fun serve() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun zip(vararg entries: Pair<String, String>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
            }
        }
        return bytes.toByteArray()
    }

    private fun create(zipName: String): PreviewActivity {
        val base = "http://localhost:${server.address.port}"
        val intent = Intent(app, PreviewActivity::class.java)
            .putExtra("url", "$base/video/cake.mp4")
            .putExtra("zip", "$base/effects/$zipName.zip")
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        activity.findViewById<MaterialButton>(R.id.btnGalleryDownload).performClick()
        return activity
    }

    @Test
    fun createDownloadsAndUnzipsTheEffectThenOpensTheGallery() {
        val config = """{"setting":{"replaceImage":2,"images":[
            {"name":"img_0.png","width":540,"height":960},{"name":"img_1.png","width":720,"height":1280}]}}"""
        files["/effects/birthday1.zip"] = zip("birthday1/config.json" to config)
        val activity = create("birthday1")
        val button = activity.findViewById<MaterialButton>(R.id.btnGalleryDownload)
        waitUntil { button.text == "Select 2 Images" }

        button.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, next.component!!.className)
        assertEquals("double", next.getStringExtra("type"))
        val model = next.getSerializableExtra("model") as ItemPassModel
        assertEquals(2, model.imageReplaceCount)
        assertEquals(720, model.images[1].width)
        assertEquals("${app.cacheDir}/effect/birthday1", model.path)
    }

    @Test
    fun anEffectWithoutConfigIsReportedMissing() {
        files["/effects/broken.zip"] = zip("readme.txt" to "no config")
        create("broken")

        waitUntil { ShadowToast.getTextOfLatestToast() == "Resource Not Found" }
    }

    @Test
    fun aFailedDownloadKeepsTheCreateButton() {
        val activity = create("missing")

        waitUntil { ShadowToast.getTextOfLatestToast() == "Downloading failed" }
        assertEquals("download", activity.findViewById<MaterialButton>(R.id.btnGalleryDownload).tag)
    }
}
