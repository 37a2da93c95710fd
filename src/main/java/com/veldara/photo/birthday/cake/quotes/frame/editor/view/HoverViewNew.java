/*
 * A touch-driven view for editing the alpha of a bitmap. It works in brush-stroke,
 * colour-similarity and pan/zoom modes, chosen by the static mode field. onTouchEvent maps each
 * touch from view to image coordinates through imageMatrix. Strokes are built with startPath,
 * extendPath and endPath and painted by drawOverlay onto baseCanvas; in the similarity modes
 * touchPoint is set instead for magicErase. Each finger lift copies the image into history via
 * pushHistory. Pinch gestures change zoomScale in onScale, and onTouchEvent clamps the translation
 * and applies both through applyTransform. Static fields such as mode, the paints, the paths and
 * historyIndex are shared by every instance.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;

import java.util.ArrayList;

public class HoverViewNew extends View implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * When false, dispatchTouchEvent consumes each event without passing it on, so onTouchEvent is
     * not reached.
     */
    public static boolean touchEnabled = true;
    /**
     * Pixel shift between the finger and the brush point, subtracted from touch y in the brush
     * modes and set only in steps of 3 by setEraseOffset.
     */
    public static int eraseOffset = 0;
    public static int modeErase = 1, modeMagic = 2, modeManual = 3, modeZoom = 4;
    /**
     * Half the side of the square that magicErase scans around touchPoint.
     */
    public int brushRadius;
    public static int modeDraw;
    public static int mode;

    public static Bitmap baseBitmap;
    public static Canvas baseCanvas;

    /**
     * xferPaint draws secondaryPath in transparent colour through a Porter-Duff mode, and
     * strokePaint draws primaryPath in opaque white.
     */
    public static Paint xferPaint, strokePaint;
    /**
     * primaryPath collects the stroke in modeDraw and secondaryPath collects it in every other
     * stroke mode; both are cleared on each ACTION_UP.
     */
    public static Path primaryPath, secondaryPath;
    public int brushSize, viewWidth, viewHeight;
    public Matrix imageMatrix;
    public Bitmap image;
    public Bitmap brushBitmap, handleBitmap;
    public Paint bitmapPaint, overlayPaint;
    public float lastX, lastY, lastTranslateX, lastTranslateY;
    /**
     * Reference colours for magicErase, indexed y * width + x, which it both compares against and
     * restores from.
     */
    public int[] originalPixels;
    /**
     * Copy of image taken by saveSnapshot; magicErase restores only pixels whose alpha here is
     * above zero. It must hold at least width x height ints before saveSnapshot.
     */
    public int[] snapshotPixels;
    /**
     * Per-channel difference below which magicErase treats a pixel as matching the touched colour.
     */
    public int magicThreshold;
    /**
     * touchPoint is in image coordinates for magicErase, while brushPoint stays in view
     * coordinates for drawing the brush ring.
     */
    public PointF touchPoint, brushPoint;
    public ArrayList<int[]> history;
    public static int historyIndex = -1;
    /** history keeps at most this many states; the oldest goes first. */
    private static final int MAX_HISTORY = 10;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    public int touchState;
    public ScaleGestureDetector scaleDetector;

    /**
     * Stays at the float default 0 until setZoom or onScale sets it; onScale then turns 0 x factor
     * into 1 through its clamp.
     */
    public float zoomScale;
    /**
     * True while zoomCenter is fixed for a run of setZoom calls; each pan step clears it.
     */
    public boolean zoomCentered;
    public PointF zoomCenter;
    public PointF panStart;
    public float lastTouchY;

    /**
     * View translation applied by applyTransform after clamping in onTouchEvent.
     */
    public float translateX, translateY;
    /**
     * Finger-to-translation offset captured on ACTION_DOWN while zoomed in.
     */
    public float touchOffsetX, touchOffsetY;
    public Matrix savedMatrix;
    public PointF downPoint;
    public float lastScaleFactor;

    public HoverViewNew(Context context) {
        this(context, null);
    }

    public HoverViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setMagicThreshold(int value) {
        this.magicThreshold = value;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets mode to modeDraw and gives both paints a width of 10. The brush ring is scaled to
     * brushSize + 5, which is 15 px square here.
     */
    private void init(Context context) {
        mode = modeDraw;
        brushSize = 10;
        touchState = NONE;

        xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xferPaint.setStrokeJoin(Paint.Join.ROUND);
        xferPaint.setStrokeCap(Paint.Cap.ROUND);
        xferPaint.setStyle(Paint.Style.STROKE);
        xferPaint.setColor(Color.TRANSPARENT);
        xferPaint.setStrokeWidth(brushSize);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(brushSize);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        primaryPath = new Path();
        secondaryPath = new Path();
        touchPoint = new PointF();
        brushPoint = new PointF();
        zoomCenter = new PointF();
        panStart = new PointF();
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring);
        this.brushBitmap = Bitmap.createScaledBitmap(bmp, brushSize + 5, brushSize + 5, false);
        history = new ArrayList<>();
        scaleDetector = new ScaleGestureDetector(context, this);
        savedMatrix = new Matrix();
        downPoint = new PointF();
        imageMatrix = new Matrix();

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Both bitmaps go through imageMatrix so they pan and zoom together. The second bitmap is
        // image, after drawOverlay has painted the pending stroke.
        canvas.drawBitmap(baseBitmap, imageMatrix, bitmapPaint);
        canvas.drawBitmap(drawOverlay(baseBitmap), imageMatrix, overlayPaint);
        Log.d(logTag, "onDraw: " + mode);
        // The ring is drawn at the shifted point that receives the stroke, and the handle at the
        // unshifted finger y; handleBitmap has to be assigned before the view draws in these
        // modes.
        if (mode == modeMagic || mode == modeDraw || mode == modeErase) {
            Log.d(logTag, "onDraw: hjgbku");
            canvas.drawBitmap(this.brushBitmap, brushPoint.x - (float) (this.brushBitmap.getWidth() / 2),
                    (lastTouchY - (float) (this.brushBitmap.getHeight() / 2)) - eraseOffset, bitmapPaint);

            canvas.drawBitmap(this.handleBitmap, brushPoint.x - (float) (this.handleBitmap.getWidth() / 2),
                    lastTouchY - (float) (this.handleBitmap.getHeight() / 2), bitmapPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Saves a full ARGB copy of image; each entry costs width x height ints, e.g. 1000 x 1000 is 4
     * MB, so only the last MAX_HISTORY are kept.
     */
    public void pushHistory(boolean isFirstTime) {
        if (history == null) {
            return;
        }
        // At the first entry, drop every later state before saving the new one
        if (historyIndex == 0) {
            for (int i = history.size() - 1; i > 0; i--) {
                history.remove(i);
            }
        }

        // Removing the oldest entry first keeps the list at MAX_HISTORY after the add.
        if (history.size() == MAX_HISTORY) {
            history.remove(0);
        }
        int[] pixelData = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixelData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        history.add(pixelData);
        // After a push the index always points at the newest entry.
        historyIndex = history.size() - 1;

    }

    /**
     * Moves under 4 px on both axes are ignored and lastX/lastY stay put. For example, going from
     * (10,10) to (12,13) adds nothing, so the next move is measured from (10,10) again.
     */
    public final void extendPath(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            if (mode == modeDraw) {
                // Uses the previous point as the control and the midpoint as the end, which
                // smooths the curve; endPath's lineTo then reaches the last kept point.
                primaryPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            } else {
                secondaryPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            }

            lastX = x;
            lastY = y;
        }
    }

    /**
     * Clearing both paths means only the current stroke is painted on later draws.
     */
    public final void startPath(float x, float y) {
        primaryPath.reset();
        secondaryPath.reset();

        if (mode == modeDraw) {
            primaryPath.moveTo(x, y);
        } else {
            secondaryPath.moveTo(x, y);
        }

        lastX = x;
        lastY = y;
    }

    public final void endPath() {
        if (mode == modeDraw) {
            primaryPath.lineTo(lastX, lastY);
        } else {
            secondaryPath.lineTo(lastX, lastY);
        }
    }

    /**
     * Paints the current stroke onto baseCanvas and returns image rather than the bitmap passed
     * in.
     */
    public Bitmap drawOverlay(Bitmap baseBitmap) {
        if (mode == modeDraw || mode == modeErase) {
            if (mode == modeDraw) {
                xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            } else {
                // SRC with a transparent colour replaces pixels along the path with transparency,
                // which clears them in erase mode.
                xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }

            // Dividing by the zoom keeps the on-screen width near brushSize; brushSize 20 at zoom
            // 2 gives a 10 px stroke. A zoom of 1 or less, including the default 0, uses 1 and so
            // avoids dividing by zero.
            float scale = zoomScale > 1.0f ? zoomScale : 1.0f;
            strokePaint.setStrokeWidth(brushSize / scale);
            xferPaint.setStrokeWidth(brushSize / scale);

            baseCanvas.drawPath(primaryPath, strokePaint);
            baseCanvas.drawPath(secondaryPath, xferPaint);
        }

        return image;
    }

    // Within the brush radius, clears pixels whose original colour is close to the touched one
    // and restores cleared pixels whose original colour differs from it
    public Bitmap magicErase() {
        // These locals shadow the view-size fields and hold the image size.
        int viewWidth = image.getWidth();
        int viewHeight = image.getHeight();
        if (touchPoint == null) {
            return image;
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int xCoord = (int) touchPoint.x;
        int yCoord = (int) touchPoint.y;
        // A touch outside the image returns it unchanged.
        if (xCoord >= viewWidth || xCoord < 0 || yCoord >= viewHeight || yCoord < 0) {
            return image;
        }
        int index = yCoord * viewWidth + xCoord;
        int selectedColor = pixels[index];
        // The reference colour comes from originalPixels, so earlier clearing at the touched spot
        // does not change it.
        int red = (originalPixels[index] >> 16) & 255;
        int green = (originalPixels[index] >> 8) & 255;
        int blue = originalPixels[index] & 255;
        // Window bounds are clamped to the image, and the upper bounds are exclusive. With x 5,
        // brushRadius 20 and width 100, this gives xMin 0 and xMax 25.
        int xMin = xCoord - brushRadius < 0 ? 0 : xCoord - brushRadius;
        int xMax = xCoord + brushRadius > viewWidth ? viewWidth : xCoord + brushRadius;
        int yMin = yCoord - brushRadius < 0 ? 0 : yCoord - brushRadius;
        int yMax = yCoord + brushRadius > viewHeight ? viewHeight : yCoord + brushRadius;
        yCoord = yMin;
        while (yCoord < yMax) {
            int xCoord2 = xMin;
            while (xCoord2 < xMax) {
                int currentIndex = (yCoord * viewWidth) + xCoord2;
                int destAlpha = (pixels[currentIndex] >> 24) & 255;
                int destR = (originalPixels[currentIndex] >> 24) & 255;
                int destRed = (originalPixels[currentIndex] >> 16) & 255;
                int destGreen = (originalPixels[currentIndex] >> 8) & 255;
                int destBlue = originalPixels[currentIndex] & 255;
                int origG = (snapshotPixels[currentIndex] >> 24) & 255;

                // With magicThreshold 30 and a reference red of 200, a visible pixel whose
                // original red is 180 (and whose green and blue are also within 30) is cleared;
                // one at 240 is left or restored.
                if (destAlpha > 0 && (Math.abs(destRed - red) < magicThreshold
                        && Math.abs(destGreen - green) < magicThreshold
                        && Math.abs(destBlue - blue) < magicThreshold)) {
                    pixels[currentIndex] = Color.TRANSPARENT;
                } else if (origG > 0 && destAlpha == 0
                        && (Math.abs(destRed - red) >= magicThreshold || Math.abs(destGreen - green) >= magicThreshold
                                || Math.abs(destBlue - blue) >= magicThreshold)) {
                    // The pixel is rebuilt from originalPixels, including its alpha bits held in
                    // destR.
                    pixels[currentIndex] = destRed << 16 | destGreen << 8 | destBlue | destR << 24;
                }

                xCoord2++;
            }
            yCoord++;
        }
        // The whole array is written back, although only the window changed.
        image.setPixels(pixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
        return image;
    }

    public void resetPaths() {
        primaryPath.reset();
        secondaryPath.reset();
    }

    /**
     * Recording the post-erase state here sets which pixels the next magicErase may restore.
     */
    public void saveSnapshot() {
        image.getPixels(this.snapshotPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * A zero zoom becomes 0.1 so the matrix never collapses to a point.
     */
    public void setZoom(float z) {
        if (z == 0.0f) {
            z = (float) 0.1;
        }
        // The first call after a pan records the base matrix and the pivot. Later calls rescale
        // from savedMatrix, so scales do not compound: setZoom(2) then setZoom(3) gives 3x, not
        // 6x.
        if (!zoomCentered) {
            zoomCentered = true;
            savedMatrix.set(imageMatrix);
            // Pivots on the view centre when no pan point was recorded (either coordinate 0),
            // otherwise on the last pan point.
            if (panStart.x == 0.0f || panStart.y == 0.0f) {
                zoomCenter.set((float) (viewWidth / 2), (float) (viewHeight / 2));
            } else {
                zoomCenter.set(panStart.x, panStart.y);
            }
        }
        imageMatrix.set(savedMatrix);
        zoomScale = z;
        Log.d(logTag, "setZoom: " + zoomScale + " = " + zoomCenter.x + " = " + zoomCenter.y);
        imageMatrix.postScale(zoomScale, zoomScale, zoomCenter.x, zoomCenter.y);
        invalidate();
    }

    public String logTag = "TOUCH_EVENT";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            Log.d(logTag, "dispatchTouchEvent: " + touchEnabled);

            return super.dispatchTouchEvent(event);
        }
        Log.d(logTag, "dispatchTouchEvent: " + touchEnabled);
        return true;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastTouchY = event.getY();

        if (mode == modeMagic || mode == modeDraw || mode == modeErase) {
            y -= eraseOffset;
        }

        if (mode == modeMagic || mode == modeManual || mode == modeDraw || mode == modeErase) {
            brushPoint.x = x;
            brushPoint.y = y;
        }

        // Mapping an empty rect gives the image origin in view space; subtracting it and dividing
        // by the x scale yields image coordinates. With scale 2 and origin (100,50), a touch at
        // (300,250) maps to (100,100). The y axis reuses the x scale.
        if (mode != modeZoom) {
            float[] points = new float[9];
            imageMatrix.getValues(points);
            float scale = points[Matrix.MSCALE_X];

            RectF rect = new RectF();
            imageMatrix.mapRect(rect);

            x = (x - rect.left) / scale;
            y = (y - rect.top) / scale;

        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the matrix at the start of the gesture.
                savedMatrix.set(imageMatrix);
                downPoint.set(event.getX(), event.getY());
                touchState = DRAG;
                if (zoomScale > 1f) {
                    touchOffsetX = event.getX() - lastTranslateX;
                    touchOffsetY = event.getY() - lastTranslateY;
                }

                if (mode == modeDraw || mode == modeErase) {
                    startPath(x, y);
                } else if (mode == modeZoom) {
                    panStart.x = event.getX();
                    panStart.y = event.getY();
                }
                invalidate();
                break;

            // A second finger switches to ZOOM, so moves stop drawing or panning until
            // ACTION_POINTER_UP.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState = ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchState == DRAG) {

                    translateX = event.getX() - touchOffsetX;
                    translateY = event.getY() - touchOffsetY;
                    if (mode == modeDraw || mode == modeErase) {
                        extendPath(x, y);
                    } else if (mode == modeZoom) {
                        // Pans by the finger delta since the last event. Clearing zoomCentered
                        // makes the next setZoom pivot on the new pan point.
                        PointF pa = new PointF(event.getX() - panStart.x, event.getY() - panStart.y);
                        imageMatrix.postTranslate(pa.x, pa.y);
                        panStart.x = event.getX();
                        panStart.y = event.getY();
                        zoomCentered = false;
                    } else if (mode == modeManual || mode == modeMagic) {
                        touchPoint.x = x;
                        touchPoint.y = y;
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(logTag, "mode=NONE");

                touchState = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == modeDraw || mode == modeErase) {
                    endPath();
                    Log.d(logTag, "add to stack");

                    pushHistory(false);
                } else if (mode == modeMagic || mode == modeManual) {
                    touchPoint.x = x;
                    touchPoint.y = y;
                    magicErase();
                    pushHistory(false);
                    saveSnapshot();
                }
                // Carries the translation over as the base for the next drag's offsets.
                lastTranslateX = translateX;
                lastTranslateY = translateY;
                invalidate();
                // invalidate only schedules a redraw, so the paths are already empty when it runs;
                // the stroke was painted onto baseCanvas during the draws before this.
                resetPaths();
                break;
        }

        // The scale detector sees every event after the switch, including the ones that change
        // touchState.
        scaleDetector.onTouchEvent(event);

        // The translation limit is half the enlarged overflow. At width 1000 and zoom 2 it is
        // (1000 - 500) / 2 x 2 = 500, so translateX stays within -500..500. At zoom 1 or below the
        // translation goes back to 0.
        if ((touchState == DRAG && zoomScale >= 1) || touchState == ZOOM) {
            getParent().requestDisallowInterceptTouchEvent(true);
            float maxTranslateX = ((float) getWidth() - ((float) getWidth() / zoomScale)) / 2 * zoomScale;
            float maxTranslateY = ((float) getHeight()
                    - ((float) getHeight() / zoomScale)) / 2 * zoomScale;
            if (zoomScale <= 1 && (translateX != 0 || translateY != 0)) {
                translateX = 0;
                translateY = 0;
            } else {
                translateX = Math.min(Math.max(translateX, -maxTranslateX), maxTranslateX);
                translateY = Math.min(Math.max(translateY, -maxTranslateY), maxTranslateY);
            }
            Log.i(logTag,
                    "Width: " + getWidth() + ", scale " + zoomScale + ", dx " + translateX + ", max " + maxTranslateX);
            applyTransform();
        }
        return true;
    }

    /**
     * Scales and moves the whole View, separately from imageMatrix.
     */
    public final void applyTransform() {
        setScaleX(zoomScale);
        setScaleY(zoomScale);
        setTranslationX(translateX);
        setTranslationY(translateY);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float scaleFactor = scaleDetector.getScaleFactor();
        Log.i(logTag, "onScale" + scaleFactor);
        // While the sign matches the previous factor, zoomScale is multiplied and kept within
        // 1..5; for example, 4 x 1.5 = 6 becomes 5. A mismatch only resets lastScaleFactor, so the
        // next event applies.
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            zoomScale *= scaleFactor;
            zoomScale = Math.max(1f, Math.min(zoomScale, 5.0f));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }
        return true;
    }

    /**
     * drawOverlay later overrides these widths with brushSize divided by the zoom; the ring is
     * rebuilt at brushSize + 5.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        strokePaint.setStrokeWidth(brushSize);
        xferPaint.setStrokeWidth(brushSize);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ring);
        this.brushBitmap = Bitmap.createScaledBitmap(bmp, brushSize + 5, brushSize + 5, false);
        invalidate();
    }

    /**
     * Maps an input centred on 50 to pixels at 3 per step: 50 gives 0, 70 gives 60 and 30 gives
     * -60. A positive value moves the brush point above the finger.
     */
    public void setEraseOffset(int offset) {
        if (offset == 50) {
            eraseOffset = 0;
        } else if (offset > 50) {
            eraseOffset = (offset - 50) * 3;
        } else {
            eraseOffset = -((50 - offset) * 3);
        }
        invalidate();
    }
}
