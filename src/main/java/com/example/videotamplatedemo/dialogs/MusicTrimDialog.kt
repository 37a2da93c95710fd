/*
 * Shows a bottom sheet where the user slides a fixed-length window over an audio track's waveform,
 * then reports the chosen start and end in milliseconds to the host. The track path and window
 * length come from the fragment arguments. Once the MediaPlayer is prepared, the waveform is
 * widened so the visible scroll area spans exactly the window length, and playback starts. Scroll
 * callbacks turn the offset into startPosition and endPosition, and touch and end-of-scroll
 * callbacks replay from the new start. A runnable on the main-thread handler moves the progress
 * every 100 ms and pauses past endPosition.
 */
package com.example.videotamplatedemo.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import app.wave.WaveCallback
import com.example.videotamplatedemo.widgets.MyHorizontalScrollView
import com.example.videotamplatedemo.widgets.wave.WaveformSeekBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlin.math.abs

class MusicTrimDialog : BottomSheetDialogFragment() {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Track length in milliseconds; stays 0 until the player reports it is prepared.
     */
    private var duration: Int = 0
    private var trimListener: TrimListener? = null
    /**
     * Window bounds in milliseconds within the track, rewritten on every scroll.
     */
    private var startPosition = 0
    private var endPosition = 0

    /**
     * Assigned only inside the prepared-listener chain, after two layout posts, so onDestroyView
     * checks isInitialized before removing it.
     */
    private lateinit var mRunnable : Runnable
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds and drops leftover
     * milliseconds. For example, 3,725,000 gives 1 hour, 125,000 % 60,000 ms gives 2 minutes and
     * 5,000 ms gives 5 seconds, so "01:02:05".
     */
    private fun formatTime(milis: Long): String {
        val build = StringBuffer()
        val millis = milis

        val hours = (millis / (1000 * 60 * 60)).toInt()
        val minutes = ((millis % (1000 * 60 * 60)) / (1000 * 60)).toInt()
        val seconds = ((millis % (1000 * 60)) / (1000)).toInt()

        build.append(String.format("%02d", hours))
            .append(":")
            .append(String.format("%02d", minutes))
            .append(":")
            .append(String.format("%02d", seconds))


        return build.toString()
    }

    interface TrimListener {
        fun onTrim(startPosition: Int, endPosition: Int)
    }

    /**
     * The host context must implement TrimListener; otherwise this cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        trimListener = context as TrimListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(LayoutIds.dialog_layout_music_trim, container, false)

    /**
     * Stops and frees the player and cancels the progress loop so it no longer touches the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        if (::mRunnable.isInitialized)
            handler.removeCallbacks(mRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a path there is nothing to play, so the dialog closes before any player is
        // created.
        val path = requireArguments().getString("path") ?: kotlin.run {
            dismiss()
            return
        }
        val durationEdit = requireArguments().getInt("duration", 0)
        val scrollView =
            requireView().findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView)
        // Kept hidden until the waveform has its final width and playback has begun.
        scrollView.visibility = View.INVISIBLE
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(path)
        mediaPlayer?.prepareAsync()

        mediaPlayer?.setOnPreparedListener { mp ->
            duration = mp.duration
            requireView().findViewById<TextView>(ViewIds.tvStartTime).text = formatTime(0)
            requireView().findViewById<TextView>(ViewIds.tvEndTime).text = formatTime(duration.toLong())
            val percentage = Math.ceil((durationEdit * 100f / duration).toDouble())
            endPosition = durationEdit
            val scrollViewStart =
                requireView().findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView)
            // Posted so the scroll view has been measured and its width is no longer zero.
            scrollViewStart?.post {
                val scrollViewStartFinal =
                    requireView().findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView)
                // The waveform is scaled so the scroll view's width covers durationEdit
                // milliseconds. For example, a 1000 px view, a 60,000 ms track and a 15,000 ms
                // window give 4000 px. The Long math keeps the multiplication from overflowing
                // Int.
                val viewScrollWidth = (scrollViewStartFinal.width.toLong() * duration / durationEdit).toInt()
                requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).apply {
                    layoutParams.width = viewScrollWidth
                    requestLayout()
                    // Waits for the layout pass that applies the new width before handing that
                    // width to the waveform.
                    post {
                        val final =
                            requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar)
                        final.setScrollViewWidth(viewScrollWidth)
                        final.setSampleFrom(path)
                        final.setMediaPlayer(mediaPlayer)
                        mp.start()
                        // Uses its own Handler, so removing callbacks from the fragment's handler
                        // never cancels it; the isAdded check covers a dialog that has already
                        // closed.
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isAdded)
                                getView()?.findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView)
                                    ?.visibility = View.VISIBLE
                        }, 100)

                        // Maps the playback position onto waveform pixels, for example 30,000 ms ×
                        // 4000 px / 60,000 ms = 2000 px. The runnable reposts itself every 100 ms
                        // until the position passes endPosition, then pauses, which ends the loop.
                        mRunnable = Runnable {
                            requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar)
                                .setProgress(
                                    abs(mediaPlayer!!.currentPosition.toLong() * requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).width / duration).toInt()
                                )
                            if (mediaPlayer!!.currentPosition <= endPosition)
                                this@MusicTrimDialog.handler.postDelayed(mRunnable, 100)
                            else {
                                mediaPlayer?.pause()
                            }
                        }
                        this@MusicTrimDialog.handler.postDelayed(mRunnable, 100)
                    }
                }


            }

        }

        // Reports the start plus a window of exactly durationEdit milliseconds, then closes the
        // dialog.
        requireView().findViewById<MaterialButton>(ViewIds.btnTrim).setOnClickListener {
            trimListener?.onTrim(startPosition, (startPosition + durationEdit))
            dismiss()
        }
        // True only after the finger is lifted, so the end-of-scroll handling below reacts to
        // flings and not to drags still in progress.
        var scrollState = false
        scrollView.mOnEndScrollListener = object : MyHorizontalScrollView.OnEndScrollListener{
            @SuppressLint("WrongConstant")
            override fun onEndScroll() {
                if (scrollState){
                    handler.removeCallbacks(mRunnable)
                    requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).setLeftProgress((startPosition.toLong()* requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).width/duration).toInt())
                    // SEEK_CLOSEST exists from API 26; older devices fall back to the plain int
                    // seekTo.
                    if (Build.VERSION.SDK_INT>=26)
                        mediaPlayer?.seekTo(startPosition.toLong(), MediaPlayer.SEEK_CLOSEST)
                    else
                        mediaPlayer?.seekTo(startPosition)
                    mediaPlayer?.start()
                    requireView().findViewById<TextView>(ViewIds.tvStartTime).text = formatTime(startPosition.toLong())
                    requireView().findViewById<TextView>(ViewIds.tvEndTime).text = formatTime(endPosition.toLong())
                    handler.postDelayed(mRunnable, 100)
                }
            }
        }

        scrollView.onTouchCallback = object : MyHorizontalScrollView.OnTouchCallback{
            override fun onTouch(event: MotionEvent?) {
                when(event!!.action){
                    // Lifting the finger restarts playback from the new start and moves the
                    // waveform's left marker to it.
                    MotionEvent.ACTION_UP ->{
                        scrollState = true
                        handler.removeCallbacks(mRunnable)
                        requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).setLeftProgress((startPosition.toLong()*requireView().findViewById<WaveformSeekBar>(
                            ViewIds.waveformSeekBar).width/duration).toInt())
                        mediaPlayer?.seekTo(startPosition)
                        mediaPlayer?.start()
                        handler.postDelayed(mRunnable, 100)
                        requireView().findViewById<TextView>(ViewIds.tvStartTime).text = formatTime(startPosition.toLong())
                        requireView().findViewById<TextView>(ViewIds.tvEndTime).text = formatTime(endPosition.toLong())
                    }
                    // Touching the waveform halts playback and the progress loop while the user
                    // drags.
                    MotionEvent.ACTION_DOWN ->{
                        scrollState = false
                        handler.removeCallbacks(mRunnable)
                        mediaPlayer?.pause()
                    }
                }
            }
        }

        scrollView.onScrollChangeCallback = object : MyHorizontalScrollView.OnScrollChangeCallback{
            override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Clamp the scroll offset to the waveform and map it onto a track position
                startPosition = abs((l.let {
                    // The offset is held within 0 to waveform width minus view width, then scaled
                    // to milliseconds. With 4000 px, 1000 px and 60,000 ms, an offset of 1500
                    // gives 22,500 ms; an offset of 3500 is held at 3000 and gives 45,000 ms.
                    if (requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).width - requireView().findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView).width<=l)
                        requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).width - requireView().findViewById<MyHorizontalScrollView>(ViewIds.horizontalScrollView).width
                    else
                        it.takeIf { it > 0 } ?: 0

                }.toLong()*duration)/requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).width).toInt()
                // The window length stays fixed, so in the example above a start of 45,000 ms ends
                // at exactly 60,000 ms.
                endPosition = startPosition+durationEdit
                requireView().findViewById<TextView>(ViewIds.tvStartTime).text = formatTime(startPosition.toLong())
                requireView().findViewById<TextView>(ViewIds.tvEndTime).text = formatTime(endPosition.toLong())
            }
        }

        // The callback object overrides nothing.
        requireView().findViewById<WaveformSeekBar>(ViewIds.waveformSeekBar).setOnProgressChanged(object : WaveCallback{})
    }
}
