/*
 * Previews a template video and manages the effect package the template needs: downloading its
 * zip, unpacking it into the cache, reading its config.json and opening the gallery with the
 * result. The gallery button's tag carries the state: "gallery" means an unpacked effect folder
 * exists, and any other tag means a tap starts a download. restoreEffect and downloadFile both set
 * effectPath and then call loadConfig, which builds passModel for the gallery launch. Playback
 * uses ExoPlayer between onStart and onStop on API 24 and up. Below that, or when no player
 * exists, a VideoView is driven from onResume and onPause.
 */
package com.example.videotamplatedemo.ui

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import com.downloader.Progress
import com.example.videotamplatedemo.R
import app.device.FileUtils
import com.example.videotamplatedemo.device.NetworkUtils
import com.example.videotamplatedemo.gallery.model.Images
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.ui.GalleryActivity
import com.example.videotamplatedemo.ui.viewext.hideView
import com.example.videotamplatedemo.ui.viewext.setClickListener
import com.example.videotamplatedemo.ui.viewext.showToast
import com.example.videotamplatedemo.ui.viewext.showView
import com.example.videotamplatedemo.utils.AdHelper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.Util
import com.google.android.material.button.MaterialButton
import java.io.File
import java.util.HashMap
import org.json.JSONObject

/**
 * Registered as the player's event listener, so onPlaybackStateChanged toggles the thumbnail and
 * progress views while the video loads.
 */
class PreviewActivity : AppCompatActivity(), Player.EventListener {

    /**
     * True from the VideoView's prepared callback until its completion callback; startVideoView
     * uses it to choose between resume() and a full setup.
     */
    private var videoPrepared = false
    private var videoUrl = ""
    private var zipUrl = ""
    /**
     * Folder of the unpacked effect, such as cacheDir/effect/foo; set by restoreEffect or after a
     * download, and read by loadConfig and the gallery launch.
     */
    private var effectPath = ""
    /**
     * Stays null until loadConfig parses config.json successfully; the button handler falls back
     * to its cleanup path while it is null.
     */
    private var passModel: ItemPassModel? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Together with windowIndex and position, this is saved by releasePlayer and applied by
     * preparePlayer, so a recreated player resumes where the old one stopped.
     */
    private var playWhenReady = true
    private var player: SimpleExoPlayer? = null
    private var windowIndex = 0
    private var position = 0L

    companion object {
        /**
         * Runs once when the class is initialized, before any instance exists; a missing library
         * makes loading fail with an error here.
         */
        init {
            System.loadLibrary("trinity")
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")
        }
    }


    // Caches view lookups by id
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A null result from findViewById is stored, but because null
     * entries fail the check below, the id is looked up again on the next call.
     */
    fun getCachedView(@IdRes id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }


    /**
     * Takes the last path segment without ".zip" as the effect name, so "a/b/foo.zip" gives "foo",
     * and looks for a folder with that name under cacheDir/effect left by an earlier download.
     */
    private fun restoreEffect(url: String) {
        val split = url.split("/")
        val name = split[split.size - 1].replace(".zip", "")
        val file = File("$cacheDir/effect")
        val fileArray = file.listFiles()
        if (fileArray != null)
            for (item in fileArray) {
                // Only the unpacked folder whose name equals the effect name is used, so the
                // downloaded "foo.zip" file or another effect's folder never decides effectPath.
                if (item.isDirectory && item.name == name) {
                    effectPath = item.absolutePath
                    getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).text = "Select Images" }
                    getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).tag = "gallery" }
                }
            }

        // The config is loaded only when the loop found the folder and set the tag; otherwise the
        // button keeps the tag and text from the layout.
        if ((getCachedView(R.id.btnGalleryDownload) as MaterialButton).tag == "gallery") loadConfig()
    }

    /**
     * The zip is saved as cacheDir/effect/<name>.zip, with <name> derived as in restoreEffect, so
     * restoreEffect can find the unpacked folder on a later launch.
     */
    private fun downloadFile(zip: String) {
        val split = zip.split("/")
        val name = split[split.size - 1].replace(".zip", "")

        progressDialog?.show()
        // Database-backed download state with 30 s connect and read timeouts; the downloader is
        // initialized with this config on every call.
        val config = PRDownloaderConfig.newBuilder().apply {
            setDatabaseEnabled(true)
            setConnectTimeout(30000)
            setReadTimeout(30000)
        }.build()

        PRDownloader.initialize(applicationContext, config)
        val downloadRequest = PRDownloader.download(zip, "$cacheDir/effect", "$name.zip")
            .build()
            .setOnProgressListener(object : OnProgressListener {
                override fun onProgress(progress: Progress) {
                    // totalBytes can be zero or unknown when the server sends no length, so the
                    // percentage is shown only when it is known; for 512 of 2048 bytes it shows "Downloading 25%".
                    if (progress.totalBytes > 0)
                        progressDialog?.setMessage("Downloading ${(progress.currentBytes * 100 / progress.totalBytes).toInt()}%")
                }
            })

        downloadRequest.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // A finishing activity skips the dismiss; onDestroy dismisses the dialog in that
                // case.
                if (!isFinishing) {
                    progressDialog?.dismiss()
                }
                val path = "$cacheDir/effect/$name.zip"
                val file = File(path)
                if (file.exists()) {
                    try {
                        // Unpacks into cacheDir/effect under the folder name <name>, and
                        // effectPath then points to cacheDir/effect/<name>. replace removes every
                        // ".zip" in the string, not only the suffix.
                        FileUtils.unzip(file, File("$cacheDir/effect"), name.replace(".zip", ""))
                        effectPath = path.replace(".zip", "")


                        // The button switch and config load run inside the callback given to
                        // AdHelper.getInstance().invoke, not directly after the unzip.
                        AdHelper.getInstance().invoke {
                            getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).text = "Select Images" }
                            getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).tag = "gallery" }
                            loadConfig()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(error: Error) {
                this@PreviewActivity.showToast("Downloading failed")
                if (!isFinishing) {
                    progressDialog?.dismiss()
                }
            }
        })
    }

    /**
     * Expects {"setting":{"replaceImage":N,"images":[{"name","width","height"}]}}. Numbers pass
     * through toString().toInt(), so both 3 and "3" are accepted. A missing key or a non-numeric
     * value throws, the exception is printed, and passModel stays null.
     */
    private fun loadConfig() {
        try {
            val jsonFile = FileUtils.readFile("$effectPath/config.json")
            if (jsonFile == null) {
                showToast("Resource Not Found")
                return
            }
            val settings: JSONObject = JSONObject(jsonFile).getJSONObject("setting")
            val replaceImage = settings.get("replaceImage").toString().toInt()
            val imagesList = ArrayList<Images>()
            settings.getJSONArray("images").let {
                for (i in 0 until it.length()) {
                    val item: JSONObject = it.get(i) as JSONObject
                    val name = item.get("name").toString()
                    val width = item.get("width").toString().toInt()
                    val height = item.get("height").toString().toInt()
                    imagesList.add(Images(name, width, height))
                }
            }
            passModel = ItemPassModel(replaceImage, imagesList, effectPath)
            // With replaceImage 3 the button reads "Select 3 Images".
            getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).text = "Select $replaceImage Images" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preparePlayer(url: String) {
        try {
            // An existing player is reused. The track selector caps video at SD size.
            if (player == null) {
                player = SimpleExoPlayer.Builder(this)
                    .setTrackSelector(
                        DefaultTrackSelector(this).apply {
                            setParameters(buildUponParameters().setMaxVideoSizeSd())
                        }
                    ).build()
            }
            (getCachedView(R.id.video_view) as PlayerView).player = player
            val build = MediaItem.fromUri(url)
            player?.setMediaItem(build)
            player?.repeatMode = Player.REPEAT_MODE_ALL
            player?.addListener(this)
            player?.playWhenReady = playWhenReady
            // Seeking before prepare() restores the window and position saved by releasePlayer; on
            // the first run both are zero.
            player?.seekTo(windowIndex, position)
            player?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startVideoView(url: String) {
        // On the first call, or after playback completed, the thumbnail and spinner stay visible
        // until the VideoView reports it is prepared; after that it only resumes.
        if (!videoPrepared) {
            getCachedView(R.id.thumbImage).let {
                if (it != null) it.showView()
            }
            getCachedView(R.id.progressBar2).let {
                if (it != null) it.showView()
            }
            getCachedView(R.id.videoView).let { (it as VideoView).setVideoURI(Uri.parse(url)) }
            getCachedView(R.id.videoView).let {
                (it as VideoView).setOnPreparedListener { mediaPlayer ->
                    videoPrepared = true
                    getCachedView(R.id.thumbImage).let { image ->
                        if (image != null) image.hideView()
                    }
                    getCachedView(R.id.progressBar2).let { image ->
                        if (image != null) image.hideView()
                    }
                    getCachedView(R.id.videoView).let { view -> (view as VideoView).start() }
                }
            }
            getCachedView(R.id.videoView).let {
                (it as VideoView).setOnCompletionListener { _ ->
                    videoPrepared = false
                }
            }
        } else {
            getCachedView(R.id.videoView).let { (it as VideoView).resume() }
        }
    }

    /**
     * Saves play state and position before release. Setting player to null lets onResume fall back
     * to the VideoView and makes preparePlayer build a fresh player.
     */
    private fun releasePlayer() {
        player?.let {
            playWhenReady = it.playWhenReady
            position = it.currentPosition
            windowIndex = it.currentWindowIndex
            it.removeListener(this)
            it.release()
            player = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        videoUrl = intent?.getStringExtra("url").orEmpty()
        zipUrl = intent?.getStringExtra("zip").orEmpty()

        // Returns before any view is wired, so without a video URL the button, dialog and
        // thumbnail are never set up.
        if (videoUrl.isEmpty()) {
            showToast("Video Not Found")
            onBackPressed()
            return
        }

        getCachedView(R.id.back_img).let {
            (it as ImageView).setClickListener { onBackPressed() }

        }

        // Not cancelable, so the user cannot dismiss it while downloadFile runs; only the download
        // callbacks and onDestroy dismiss it.
        progressDialog = ProgressDialog(this@PreviewActivity, R.style.AppCompatAlertDialogStyle)
        progressDialog?.setCancelable(false)
        progressDialog?.setMessage("Downloading...")

        // Must run before the click listener is used, because it sets the tag that decides what a
        // tap does.
        restoreEffect(zipUrl)
        getCachedView(R.id.thumbImage).let {
            // Glide loads a frame from the video URL as the thumbnail shown before playback is
            // ready.
            Glide.with(this).load(videoUrl).into(it as ImageView)
        }

        getCachedView(R.id.btnGalleryDownload).let {
            (it as MaterialButton).setOnClickListener { view ->
                if (view.tag == "gallery") {
                    val model = passModel
                    if (model != null) {
                        startActivity(
                            Intent(this, GalleryActivity::class.java).also { intent ->
                                intent.putExtra("model", model)
                                intent.putExtra("type", "double")
                                intent.putExtra("path", effectPath)
                            }
                        )
                    } else {
                        try {
                            // When config.json is missing, the code tries to delete the effect
                            // folder and resets the button to "Create" with the tag "download", so
                            // the next tap downloads again.
                            val configFile = File("$effectPath/config.json")
                            if (!configFile.exists()) {
                                File(effectPath).delete()
                                getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).text = "Create" }
                                getCachedView(R.id.btnGalleryDownload).let { (it as MaterialButton).tag = "download" }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (NetworkUtils.isNetworkAvailable(this@PreviewActivity)) {
                    downloadFile(zipUrl)
                } else
                    showToast("Please check your internet connection")
            }
        }
    }

    /**
     * This and the other overrides that only call super keep the listener defaults;
     * onPlaybackStateChanged is the one that acts.
     */
    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        super.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        super.onTracksChanged(trackGroups, trackSelections)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        var stateString = ""
        when (state) {
            Player.STATE_IDLE -> {
                stateString = "ExoPlayer.STATE_IDLE      -"
            }
            // Buffering shows the spinner. Ready hides both the thumbnail and the spinner, so the
            // first frame replaces the thumbnail.
            Player.STATE_BUFFERING -> {
                getCachedView(R.id.progressBar2).let {
                    if (it != null) it.showView()
                }
                stateString = "ExoPlayer.STATE_BUFFERING -"
            }
            Player.STATE_READY -> {
                getCachedView(R.id.thumbImage).let {
                    if (it != null) it.hideView()
                }
                getCachedView(R.id.progressBar2).let {
                    if (it != null) it.hideView()
                }
                stateString = "ExoPlayer.STATE_READY     -"
            }
            Player.STATE_ENDED -> {
                getCachedView(R.id.progressBar2).let {
                    if (it != null) it.hideView()
                }
                stateString = "ExoPlayer.STATE_ENDED     -"
            }
            else -> stateString = "UNKNOWN_STATE             -"
        }
        // Each state change is logged under the tag "TAGS" with one of the labels above.
        Log.d("TAGS", "changed state to $stateString")
    }


    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        super.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        super.onRepeatModeChanged(repeatMode)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(
            playbackSuppressionReason
        )
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        super.onTimelineChanged(timeline, manifest, reason)
    }

    override fun onSeekProcessed() {
        super.onSeekProcessed()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        super.onLoadingChanged(isLoading)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
    }

    override fun onExperimentalOffloadSchedulingEnabledChanged(offloadSchedulingEnabled: Boolean) {
        super.onExperimentalOffloadSchedulingEnabledChanged(
            offloadSchedulingEnabled
        )
    }

    override fun onStart() {
        super.onStart()
        // On API 24 and up the player lives from onStart to onStop, so playback continues while
        // the activity is visible but paused.
        if (Util.SDK_INT >= 24) {
            preparePlayer(videoUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        // Below API 24 the VideoView is used. It is also used on newer versions when no player
        // exists, for example when preparePlayer threw before assigning one.
        if (Util.SDK_INT < 24 || player == null) {
            startVideoView(videoUrl)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only the VideoView path pauses here; on API 24 and up the player keeps running until
        // onStop releases it.
        if (Util.SDK_INT < 24)
            pauseVideoView()
    }

    private fun pauseVideoView() {
        getCachedView(R.id.videoView).let { (it as VideoView).pause() }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) releasePlayer()
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from staying attached to a
        // destroyed activity if a download is still running.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
