/*
 * Robolectric tests for the editor, which puts cropped photos into a template and exports a video
 * into VideoEditActivity.outputDir(). start writes an empty config.json into the effect folder and
 * passes two 540x960 slots along with the photo list. The photos are three-byte files under
 * cropCache whose imagePath points elsewhere. exportAndRead presses export, waits for the "Video
 * saved" toast, and reads the single .mp4 back as text. The tests then search that text for clip,
 * music and watermark entries.
 */
package com.example.videotamplatedemo.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.prefs.AppPrefs
import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.model.Images
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(org.robolectric.RobolectricTestRunner::class)
class VideoEditActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val effectDir = File(app.cacheDir, "effect/birthday1")

    private fun photo(name: String): PhotoModel {
        // Only the crop file exists; its three bytes are not an image, so these tests check paths
        // and timing, not pixels.
        val file = File(app.cacheDir, "cropCache/$name").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        return PhotoModel("/gallery/$name", 1, cropImagePath = file.absolutePath)
    }

    private fun start(photos: ArrayList<PhotoModel>): VideoEditActivity {
        effectDir.mkdirs()
        // An empty JSON object is enough config for the editor to start.
        File(effectDir, "config.json").writeText("{}")
        val model = ItemPassModel(2, arrayListOf(Images("img_0.png", 540, 960), Images("img_1.png", 540, 960)), effectDir.absolutePath)
        val intent = Intent(app, VideoEditActivity::class.java).putExtra("list", photos).putExtra("model", model)
        return Robolectric.buildActivity(VideoEditActivity::class.java, intent).setup().get()
    }

    private fun exportAndRead(activity: VideoEditActivity): String {
        activity.findViewById<View>(R.id.iv_export).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Video saved") == true }
        val videos = VideoEditActivity.outputDir().listFiles { f -> f.name.endsWith(".mp4") }!!
        // Exactly one .mp4 must exist after a single export.
        assertEquals(1, videos.size)
        return videos[0].readText()
    }

    @Test
    fun photosGoIntoTheTemplateAndTheExportLandsInBirthdayVideo() {
        val activity = start(arrayListOf(photo("a.png"), photo("b.png")))
        // On start, the photos are copied into the template folder as the slot files img_0.png and
        // img_1.png.
        assertTrue(File(effectDir, "img_0.png").isFile && File(effectDir, "img_1.png").isFile)

        val video = exportAndRead(activity)

        // Clips use the crop paths at 3000 ms each, back to back: a at 0-3000 and b at 3000-6000,
        // giving a 6 s video for two photos.
        assertTrue(video.contains("clip ${File(app.cacheDir, "cropCache/a.png").absolutePath} 0-3000"))
        assertTrue(video.contains("clip ${File(app.cacheDir, "cropCache/b.png").absolutePath} 3000-6000"))
        assertTrue(video.contains("watermark"))
    }

    @Test
    fun musicTrimmedInTheDialogIsExported() {
        // ShadowMediaPlayer reports 60,000 ms for this path, so the trim dialog sees a 60 s track.
        val music = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4096) { (it % 251).toByte() }) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = start(arrayListOf(photo("a.png"), photo("b.png")))

        activity.findViewById<View>(R.id.tv_add_music).performClick()
        // The music picker request is answered directly with the song's file URI.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(music)))
        // The dialog tagged music_trim is shown asynchronously; its view is only used after it
        // exists.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("music_trim")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("music_trim")!!.requireView()
        // the waveform spans the track at ten scroll widths (60 s against the 6 s video); scrolled
        // to its middle, the music starts at 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val scroll = dialog.findViewById<View>(R.id.horizontalScrollView)
        assertEquals(scroll.width * 10, dialog.findViewById<View>(R.id.waveformSeekBar).width)
        scroll.scrollTo(scroll.width * 5, 0)
        dialog.findViewById<View>(R.id.btnTrim).performClick()
        // the progress loop stops with the dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val video = exportAndRead(activity)
        // The JSON output escapes slashes as \/, so the path is compared in that form; the end
        // time is the 30000 ms start plus the 6000 ms video length.
        assertTrue(video.contains("\"path\":\"${music.absolutePath.replace("/", "\\/")}\",\"startTime\":30000,\"endTime\":36000"))
    }

    @Test
    fun subscribersExportWithoutWatermark() {
        // The stored "subscribed" flag turns the watermark off.
        AppPrefs.instance.putBoolean(app, "subscribed", true)
        val activity = start(arrayListOf(photo("a.png")))

        assertFalse(exportAndRead(activity).contains("watermark"))
    }

    @Test
    fun aMissingPhotoFailsTheExportAndLeavesNoFile() {
        val gone = photo("gone.png")
        val activity = start(arrayListOf(photo("a.png"), gone))
        // The file is deleted only after start has copied it into its slot, so only the export
        // finds it missing.
        File(gone.cropImagePath).delete()

        activity.findViewById<View>(R.id.iv_export).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Export failed" }
        // A failed export leaves no partial .mp4 behind.
        assertTrue(VideoEditActivity.outputDir().listFiles { f -> f.name.endsWith(".mp4") }.isNullOrEmpty())
    }
}
