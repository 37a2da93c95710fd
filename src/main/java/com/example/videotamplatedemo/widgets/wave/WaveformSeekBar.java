/*
 * setSampleFrom fills samples from a file. onDraw spreads those samples over the width as rounded
 * bars, so the view stays blank until a file has been read. setProgress and setLeftProgress store
 * pixel positions and redraw, and onDraw colours each bar by comparing its left edge with them.
 * The gravity is fixed at CENTER.
 */
package com.example.videotamplatedemo.widgets.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.example.videotamplatedemo.widgets.wave.utils.WaveGravity;

import java.io.IOException;
import java.io.RandomAccessFile;

import app.wave.WaveCallback;
import app.wave.WaveGravitySwitchMap;
import app.wave.util.ContextUtils;
import app.wave.util.DimensionConverter;

/**
 * Draws an audio file as bars, one amplitude per bar, over the view's whole width. Bars between
 * the left progress (the selection's start) and the progress (the playing position), both in
 * pixels, are drawn in the progress colour.
 */
public class WaveformSeekBar extends View {
    /**
     * The file is sampled at 1024 points, and each point reads 512 bytes, which is 256 16-bit
     * values.
     */
    private static final int SAMPLE_COUNT = 1024;
    private static final int WINDOW = 512;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * A 2dp bar plus a 1dp gap makes a 3dp step; at density 3 that is 9px, so a 1080px view draws
     * 120 bars.
     */
    private final float barWidth;
    private final float barGap;
    private final int waveColor = Color.LTGRAY;
    private final int progressColor = Color.parseColor("#5980F5");
    private float[] samples = new float[0];
    private int progress;
    private int leftProgress;
    private int scrollViewWidth;
    private final WaveGravity waveGravity = WaveGravity.CENTER;
    private MediaPlayer mediaPlayer;
    private WaveCallback callback;

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ContextUtils.ensureContext(context);
        barWidth = DimensionConverter.instance.dipToPx(context, 2);
        barGap = DimensionConverter.instance.dipToPx(context, 1);
    }

    public void setScrollViewWidth(int width) {
        scrollViewWidth = width;
        invalidate();
    }


    /**
     * Reads the file's amplitudes: SAMPLE_COUNT windows spread over the file, each reduced to its
     * mean 16-bit magnitude and scaled to 0..1 against the loudest one. A file that can't be read
     * leaves the waveform empty.
     */
    public void setSampleFrom(String path) {
        float[] result = new float[SAMPLE_COUNT];
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            byte[] window = new byte[WINDOW];
            float max = 0f;
            for (int i = 0; i < SAMPLE_COUNT; i++) {
                // The offsets spread evenly over the file and are rounded down to even so each
                // byte pair reads as one 16-bit value: length 10001 at i = 1 gives 9, then 8.
                file.seek((length * i / SAMPLE_COUNT) & ~1L);
                int read = file.read(window);
                long sum = 0;
                for (int j = 0; j + 1 < read; j += 2) {
                    // Little-endian: the low byte is masked and the high byte keeps its sign, so
                    // 0x00, 0x80 reads as -32768 and adds 32768.
                    sum += Math.abs((short) ((window[j] & 0xFF) | (window[j + 1] << 8)));
                }
                // Near the end fewer bytes come back, and at the end of the file read returns -1,
                // which gives 0.
                result[i] = read > 1 ? sum / (read / 2f) : 0f;
                max = Math.max(max, result[i]);
            }
            // Skipped when every window was silent, so there is no division by zero.
            for (int i = 0; i < SAMPLE_COUNT && max > 0; i++) result[i] /= max;
        } catch (IOException e) {
            result = new float[0];
        }
        samples = result;
        invalidate();
    }


    public void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }


    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        invalidate();
    }



    public void setOnProgressChanged(WaveCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples.length == 0 || getWidth() == 0) return;
        float step = barWidth + barGap;
        int bars = (int) (getWidth() / step);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < bars; i++) {
            float x = i * step;
            // Bar i takes sample i*length/bars, computed in long: 120 bars over 1024 samples put
            // bar 1 on sample 8. The 0.05 floor keeps silent stretches visible as short stubs.
            float amplitude = Math.max(samples[(int) ((long) i * samples.length / bars)], 0.05f);
            float barHeight = height * amplitude;
            float top;
            // Case 1 pins bars to the top padding, case 3 to the bottom, and any other case
            // centres them.
            switch (WaveGravitySwitchMap.$SwitchMap$com$example$videotamplatedemo$widgets$wave$utils$WaveGravity[waveGravity.ordinal()]) {
                case 1:
                    top = getPaddingTop();
                    break;
                case 3:
                    top = getPaddingTop() + height - barHeight;
                    break;
                default:
                    top = getPaddingTop() + (height - barHeight) / 2f;
                    break;
            }
            bar.set(x, top, x + barWidth, top + barHeight);
            // Both bounds are inclusive: with leftProgress 90, progress 300 and a 9px step, bars
            // 10 to 33 are coloured. If progress is below leftProgress, no bar is coloured.
            paint.setColor(x >= leftProgress && x <= progress ? progressColor : waveColor);
            // A corner radius of half the bar width rounds both ends.
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, paint);
        }
    }
}
