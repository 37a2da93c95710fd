/*
 * onCreate turns the photos passed in the intent into back-to-back clips on an EditorController,
 * copies them into the template's slot files and adds the template's config.json as an action.
 * Music is picked through a chooser, trimmed in MusicTrimDialog and kept as one track whose id is
 * musicId. A tap on ivExport runs the ad helper's show-ad function, which calls export(). export()
 * turns the action, music and watermark configs into strings and hands them, with the clips, to a
 * VideoExport. videoExport stays set from the start of an export until finishExport, so no second
 * export starts meanwhile.
 */
package com.example.videotamplatedemo.ui

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.UriPathResolver
import app.editor.api.EditorController
import app.editor.api.VideoConfig
import app.editor.factory.VideoEditorFactory
import app.editor.listener.VideoOperationListener
import app.editor.thread.MainThreadRunner
import app.gallery.selection.adapter.ImageAdapter
import app.prefs.AppPrefs
import app.resources.binding.ActivityMainBinding
import com.example.videotamplatedemo.dialogs.MusicTrimDialog
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import com.example.videotamplatedemo.utils.AdHelper
import com.trinity.editor.MediaClip
import com.trinity.editor.VideoExport
import com.trinity.listener.OnExportListener
import org.json.JSONObject
import java.io.File

/**
 * The template editor: puts the picked photos into the effect of the template, previews them
 * through the trinity editor, adds a trimmed music track and exports the video into
 * "Photo On Cake/Birthday Video", where My creations lists it.
 */
class VideoEditActivity : AppCompatActivity(), MusicTrimDialog.TrimListener {
    private lateinit var binding: ActivityMainBinding
    /**
     * Set only once onCreate gets past the empty-photos check, which is why onPause and onDestroy
     * test isInitialized.
     */
    private lateinit var editor: EditorController
    /**
     * The clips in play order; their count also gives videoDuration.
     */
    private val clips = ArrayList<MediaClip>()
    private var passModel: ItemPassModel? = null
    /**
     * Absolute path of the template's config.json, kept so export() can pass it again as an
     * "action" effect; null without a template.
     */
    private var actionConfig: String? = null
    private var musicPath: String? = null
    private var musicConfig: String? = null
    /**
     * Id returned by addMusicOnlyExport for the track now in the editor; -1 means none.
     */
    private var musicId = -1
    /**
     * Non-null while an export runs; the export button does nothing until finishExport clears it.
     */
    private var videoExport: VideoExport? = null

    companion object {
        /**
         * Photo i runs from i*3000 to (i+1)*3000, so 4 photos span 0 to 12000.
         */
        const val CLIP_DURATION = 3000
        const val REQUEST_MUSIC = 2001

        /** The folder My creations' Video tab reads. */
        fun outputDir(): File {
            // From API 30 the folder sits under the public Pictures directory; below that, under
            // the storage root.
            val root = if (Build.VERSION.SDK_INT >= 30)
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            else Environment.getExternalStorageDirectory()
            return File(root.absolutePath + File.separator + "Photo On Cake/Birthday Video")
        }
    }

    /**
     * Recomputed on each read (4 clips give 12000) and passed to the trim dialog as "duration".
     */
    private val videoDuration get() = clips.size * CLIP_DURATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("UNCHECKED_CAST")
        val photos = intent.getSerializableExtra("list") as? ArrayList<PhotoModel>
        passModel = intent.getSerializableExtra("model") as? ItemPassModel
        // A missing list and an empty list both end the screen before the editor is created.
        if (photos.isNullOrEmpty()) {
            Toast.makeText(this, "No images selected", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        editor = VideoEditorFactory.INSTANCE.createVideoEditor(this)
        editor.setSurfaceView(binding.surfaceView)
        // The play icon's visibility is the play state: playing hides it, pausing or completing
        // shows it, and togglePlay reads it back. Each change goes through MainThreadRunner so it
        // runs on the main thread.
        editor.setVideoOperationListener(object : VideoOperationListener {
            override fun play() = MainThreadRunner.INSTANCE.runOnMainThread { binding.flPlayIcon.visibility = View.GONE }
            override fun pause() = MainThreadRunner.INSTANCE.runOnMainThread { binding.flPlayIcon.visibility = View.VISIBLE }
            override fun complete() = pause()
        })
        // A cropped copy is used whenever its path is non-empty; otherwise the original is used.
        val paths = photos.map { it.cropImagePath.ifEmpty { it.imagePath } }
        // Runs before the template action is added below, so the slot files already hold these
        // photos by then.
        putPhotosIntoTemplate(paths)
        paths.forEachIndexed { i, path ->
            val clip = MediaClip(path, i * CLIP_DURATION, (i + 1) * CLIP_DURATION)
            clips.add(clip)
            editor.insertClip(clip)
        }
        passModel?.let {
            actionConfig = File(it.path, "config.json").absolutePath
            editor.addAction(actionConfig!!, "template")
        }

        binding.imageListRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.imageListRecyclerView.adapter = ImageAdapter { }.also { it.submitList(paths) }

        // Subscribers export without the watermark; others remove it by watching an ad.
        if (AppPrefs.instance.getBoolean(this, "subscribed", false)) binding.clWaterMark.visibility = View.GONE
        binding.clWaterMark.setOnClickListener { askRemoveWatermark() }
        binding.backImg.setOnClickListener { onBackPressed() }
        binding.surfaceView.setOnClickListener { togglePlay() }
        binding.flPlayIcon.setOnClickListener { togglePlay() }
        binding.tvAddMusic.setOnClickListener { pickMusic() }
        binding.ivCutMusic.setOnClickListener {
            val path = musicPath
            if (path == null) pickMusic() else showTrimDialog(path)
        }
        binding.ivNone.setOnClickListener { removeMusic() }
        binding.ivExport.setOnClickListener {
            // Ignored while an export runs; otherwise export() runs through the show-ad function,
            // or at once if no show-ad callback is registered.
            if (videoExport == null) AdHelper.getInstance().invoke { export() }
        }
        editor.play(true)
    }

    /** Copies each photo into the effect folder under the name of its slot in config.json. */
    private fun putPhotosIntoTemplate(paths: List<String>) {
        val model = passModel ?: return
        // When there are more slots than photos, the photos are reused in turn: with 3 photos and
        // 5 slots, slots 0 to 4 get photos 0, 1, 2, 0, 1. paths can't be empty here because
        // onCreate returned on no photos. A source that isn't a file leaves that slot's old file
        // in place.
        model.images.forEachIndexed { i, slot ->
            val source = File(paths[i % paths.size])
            if (source.isFile) source.copyTo(File(model.path, slot.name), overwrite = true)
        }
    }

    private fun togglePlay() {
        // A visible icon means paused, so a tap resumes; otherwise it pauses.
        if (binding.flPlayIcon.visibility == View.VISIBLE) editor.resume() else editor.pause()
    }

    private fun askRemoveWatermark() {
        // A confirmed dialog leads to a rewarded ad, and only a rewarded ad hides the watermark; a
        // declined dialog does nothing.
        AdHelper.showWatchAdDialog(this, resources, supportFragmentManager, {
            AdHelper.showRewardVideoAd(this, { binding.clWaterMark.visibility = View.GONE }, {
                Toast.makeText(this, "Ad not available, try again later", Toast.LENGTH_SHORT).show()
            })
        }, {})
    }

    private fun pickMusic() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("audio/*")
        startActivityForResult(Intent.createChooser(intent, "Select Music"), REQUEST_MUSIC)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only a successful result from the music chooser that carries a uri goes on.
        if (requestCode != REQUEST_MUSIC || resultCode != RESULT_OK || uri == null) return
        val path = try {
            // For file uris the path is used directly; other schemes go through UriPathResolver,
            // and any exception counts as no path.
            if (uri.scheme == "file") uri.path else UriPathResolver.instance.resolvePath(this, uri)
        } catch (e: Exception) {
            null
        }
        if (path == null || !File(path).isFile) {
            Toast.makeText(this, "Music not found", Toast.LENGTH_SHORT).show()
            return
        }
        // The track isn't added to the editor yet; that happens in onTrim.
        musicPath = path
        showTrimDialog(path)
    }

    private fun showTrimDialog(path: String) {
        MusicTrimDialog().apply {
            arguments = Bundle().apply {
                putString("path", path)
                putInt("duration", videoDuration)
            }
        }.show(supportFragmentManager, "music_trim")
    }

    override fun onTrim(startPosition: Int, endPosition: Int) {
        val path = musicPath ?: return
        // Drops the previous track first, so this screen keeps at most one music track in the
        // editor.
        if (musicId >= 0) editor.deleteMusic(musicId)
        // A trim from 2000 to 14000 gives {"path":…,"startTime":2000,"endTime":14000}.
        musicConfig = JSONObject().put("path", path).put("startTime", startPosition).put("endTime", endPosition).toString()
        musicId = editor.addMusicOnlyExport(musicConfig!!)
        binding.tvAddMusic.text = File(path).name
    }

    private fun removeMusic() {
        if (musicId >= 0) editor.deleteMusic(musicId)
        musicId = -1
        musicPath = null
        musicConfig = null
        binding.tvAddMusic.text = getString(com.example.videotamplatedemo.R.string.video_add_music)
    }

    private fun export() {
        editor.pause()
        val dir = outputDir()
        dir.mkdirs()
        // Named by System.currentTimeMillis so each export gets a new file.
        val output = File(dir, "Video_${System.currentTimeMillis()}.mp4")
        val effects = ArrayList<String>()
        // Each effect string is its kind, a space, then its config: the config.json path for the
        // template, and JSON for music and watermark.
        actionConfig?.let { effects.add("action $it") }
        musicConfig?.let { effects.add("music $it") }
        // A visible watermark bar means the watermark goes into the export; it is also added to
        // the preview editor.
        if (binding.clWaterMark.visibility == View.VISIBLE) {
            val watermark = JSONObject().put("path", "watermark").toString()
            editor.addWatermark(watermark)
            effects.add("watermark $watermark")
        }
        binding.progressbar.visibility = View.VISIBLE
        binding.progressbar.progress = 0
        val export = VideoEditorFactory.INSTANCE.createVideoExport(this)
        // Set before the export starts, so taps during it are ignored.
        videoExport = export
        val started = export.export(VideoConfig(output.absolutePath), clips, effects, object : OnExportListener {
            override fun onExportProgress(progress: Float) {
                // Progress arrives as a 0..1 fraction: 0.42 shows as 42.
                binding.progressbar.progress = (progress * 100).toInt()
            }

            override fun onExportFailed(error: Int) = finishExport("Export failed")

            override fun onExportCanceled() = finishExport("Export canceled")

            override fun onExportComplete() {
                // Scans the new file so the media store lists it.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(output.absolutePath), null, null)
                finishExport("Video saved to ${dir.name}")
            }
        })
        // A non-zero return means the export didn't start, so the same clean-up as a failure
        // follows.
        if (started != 0) finishExport("Export failed")
    }

    private fun finishExport(message: String) {
        // Clearing it lets the export button start another export.
        videoExport = null
        binding.progressbar.visibility = View.GONE
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        super.onPause()
        if (::editor.isInitialized) editor.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an export that is still running, then frees the editor if it was created.
        videoExport?.cancel()
        if (::editor.isInitialized) editor.destroy()
    }
}
