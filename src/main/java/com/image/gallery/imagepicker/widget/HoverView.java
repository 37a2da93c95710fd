/*
 * Shows an image under a red semi-transparent overlay and lets the user erase or restore a working
 * copy of it with finger strokes, or clear similar-coloured areas with a tap. onTouchEvent maps
 * screen coordinates into image coordinates through displayMatrix and feeds strokes to touchDown,
 * touchMove and touchUp, which build paths; drawOverlay then paints those paths onto the clipped
 * and overlay canvases. After each stroke or tap, saveState pushes full pixel snapshots of both
 * bitmaps onto parallel stacks, and undo and redo walk those stacks by stackIndex. Paints, paths,
 * several bitmaps, mode, zoomScale and stackIndex are static, so every instance shares them. Pan
 * mode moves and pinch-scales the display matrix, and setZoom scales it from a fixed base.
 */
package com.image.gallery.imagepicker.widget;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.resources2.DrawableRes;

public class HoverView extends View {

    /**
     * Stroke paints for the erase path and the restore path; both draw onto clippedCanvas in
     * drawOverlay, which switches their xfermodes by mode.
     */
    public static Paint         eraseStrokePaint, maskStrokePaint;
    /**
     * When false, dispatchTouchEvent reports every event as consumed without passing it to
     * onTouchEvent.
     */
    public static boolean touchEnabled = true;
    /**
     * Mutable ARGB_8888 copy of the bitmap given to setup, drawn beneath everything in onDraw.
     */
    public static Bitmap        sourceBitmap;
    /**
     * Working image that strokes and removeSimilarColor edit; it starts fully opaque white and is
     * what getClippedBitmap returns.
     */
    public static Bitmap        clippedBitmap;
    public static Canvas        clippedCanvas;
    public static Path          erasePath, maskPath;
    /**
     * Holds one of the MODE_ values; because it is static, every instance reads the same mode.
     */
    public static int           mode;
    public static int MODE_ERASE   = 0; // 0: nếu chọn tẩy
    public static int MODE_RESTORE = 1; // 1: nếu chọn phục hồi
    public static int MODE_CURSOR  = 2; // 2: nếu chọn đũa thần
    /**
     * Taps in this mode run removeSimilarColor on ACTION_UP, as MODE_CURSOR taps do, but onDraw
     * draws no ring for it.
     */
    public static int MODE_POINT   = 3;
    public static int MODE_PAN     = 4; // 4: nếu chọn zoom
    /**
     * Half the side of the square window that removeSimilarColor scans; setup sets it to half the
     * image's shorter side.
     */
    public        int  radius         = 200;
    /**
     * Compared per channel with a strict less-than: at 15, a channel difference of 14 matches and
     * 15 does not.
     */
    public        int  magicThreshold = 15; // ngưỡng của đũa màu, nằm trong khoảng [0-255]
    /**
     * 0 means no gesture, 1 means one finger down, and 2 means a pinch that began with the fingers
     * more than 5 px apart.
     */
    public        int  touchMode      = 0;
    public                 String          tag             = "sam.doe";
    public static          int             brushSize       = 40; // kích thước nét vẽ
    public                 Bitmap          overlayBitmap;
    /**
     * Parallel snapshot stacks: entry i of each holds full ARGB arrays of clippedBitmap and
     * overlayBitmap, and stackIndex points at the entry shown.
     */
    public                 ArrayList<int[]> pixelStackChanges;
    public                 ArrayList<int[]> maskStackChanges;

    /**
     * Stays -1 until the first saveState, which setup performs, so it is 0 afterwards.
     */
    public static int stackIndex = -1;
    /**
     * originalPixels holds the source colours that the magic wand compares against; savedPixels is
     * refreshed by syncPixels and read for alpha in removeSimilarColor.
     */
    public        int[] originalPixels, savedPixels;
    public    Paint   imagePaint, dstInPaint, brushPaint, overlayPaint;
    /**
     * Ring images drawn at the touch point; setMode scales ringBitmap to brushSize + 5 and
     * selectedRingBitmap to 20 px.
     */
    public    Bitmap ringBitmap, selectedRingBitmap;
    /**
     * brushPoint is the image-space seed for removeSimilarColor; centerPoint is the screen-space x
     * of the ring.
     */
    public    PointF brushPoint, centerPoint;

    public PointF       lastPanPoint    = new PointF();
    /**
     * Screen pixels by which brush-mode touches are shifted upward before mapping; set through
     * setEraseOffset.
     */
    public static int   eraseOffset     = 0; // dịch nét vẽ lên phía trên 1 đoạn
    /**
     * drawOverlay divides stroke widths by this when it is above 1.
     */
    public static float zoomScale       = 1f;
    public        float lastX, lastY;

    public      Path  currentPath;
    public ArrayList<Path> pathHistory;
    public PointF          downPoint    = new PointF();
    public PointF          zoomCenter   = new PointF();
    public  float   pinchSpacing;
    public  float   startSpacing = 1f;
    public Canvas overlayCanvas;
    /**
     * displayMatrix maps image to screen; baseMatrix keeps the centred start transform for
     * resetZoom; savedMatrix holds the matrix at gesture start so a pinch scales from it instead
     * of compounding.
     */
    public Matrix displayMatrix = new Matrix();
    public Matrix baseMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    /**
     * Captured on the first setZoom after setup or after a pan, so repeated setZoom calls scale
     * from the same base.
     */
    private final Matrix zoomMatrix = new Matrix();
    public               float   touchY;
    /**
     * Screen size passed to the constructor, used to centre the image and as the setZoom pivot.
     */
    public int viewWidth, viewHeight;
    public boolean zoomInitialized = false;
    public int getMode() {
        return mode;
    }

    public static Bitmap getClippedBitmap() {
        return clippedBitmap;
    }

    /**
     * viewWidth and viewHeight must be set before setup, because setup centres the image with
     * them; imageWidth and imageHeight serve as the row stride in undo and redo.
     */
    public HoverView(Context context, Bitmap bitmap, int w, int h, int wScr, int hScr) {
        super(context);
        viewWidth = wScr;
        viewHeight = hScr;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setup(bitmap, w, h);
        this.imageWidth = w;
        this.imageHeight = h;

    }

    /**
     * Pushes a snapshot of both bitmaps and makes it current. Example: with 5 entries and
     * stackIndex 2 after two undos, entries 4 and 3 are removed, the new snapshot lands at 3, and
     * stackIndex becomes 3. It returns early if the stacks do not exist yet.
     */
    public void saveState(boolean rootSave) {
        if (pixelStackChanges == null || maskStackChanges == null) return;
        // Every entry after stackIndex is dropped so a new stroke after undo starts a fresh
        // branch; index 0 is kept.
        if (stackIndex >= 0) {
            for (int i = pixelStackChanges.size() - 1; i > stackIndex; i--) {
                pixelStackChanges.remove(i);
                maskStackChanges.remove(i);
            }
        }
        // Each snapshot costs width*height ints per bitmap; a 1000x1000 image takes 4 MB per
        // array, or 8 MB per entry, which is why callers catch OutOfMemoryError.
        int[] pixelData = new int[clippedBitmap.getWidth() * clippedBitmap.getHeight()];
        int[] maskData = new int[overlayBitmap.getWidth() * overlayBitmap.getHeight()];
        clippedBitmap.getPixels(pixelData, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
        overlayBitmap.getPixels(maskData, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
        pixelStackChanges.add(pixelData);
        maskStackChanges.add(maskData);
        // stackIndex always ends on the last entry, so redo has nothing to apply right after a
        // save.
        stackIndex = pixelStackChanges.size() - 1;
    }
    /**
     * Called from onDraw on every frame and once on ACTION_UP; it repaints the whole in-progress
     * path each time, and touchDown and clearPaths reset that path. In erase mode brushPaint
     * clears the overlay along the stroke; in restore mode it writes red at alpha 150 there with
     * SRC. It returns overlayBitmap whatever underLay is.
     */
    public Bitmap drawOverlay(Bitmap underLay) {
        if (mode == MODE_ERASE || mode == MODE_RESTORE) {
            if (mode == MODE_ERASE) {
                Log.d(tag, "drawMyBitmap: ");
                eraseStrokePaint.setColor(Color.WHITE);
                eraseStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                maskStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // vẽ màu đỏ
                brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
            // Example: a brush of 40 at zoom 2 gives 20 image pixels, which is 40 on screen; at
            // zoom 0.5, sc stays 1 and the width stays 40.
            float sc =(zoomScale > 1 ? zoomScale : 1); // xử lý để khi zoom hoặc thu nhỏ kích thước tương đối không bị thay đổi
            eraseStrokePaint.setStrokeWidth(brushSize / sc);
            maskStrokePaint.setStrokeWidth(brushSize / sc);
            brushPaint.setStrokeWidth(brushSize/ sc);
            // touchDown and touchMove route points by mode, so only one of erasePath and maskPath
            // holds a stroke; the other draws nothing.
            clippedCanvas.drawPath(erasePath, eraseStrokePaint);
            clippedCanvas.drawPath(maskPath, maskStrokePaint);
            overlayCanvas.drawPath(currentPath, brushPaint);
        }
        return overlayBitmap;
    }

    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * Builds paints and bitmaps sized width x height, centres the image, copies the source pixels,
     * and records the first undo entry; the constructor calls it once.
     */
    public void setup(Bitmap original, int width, int height) {
        erasePath = new Path();
        maskPath = new Path();
        currentPath = new Path();
        pathHistory = new ArrayList<Path>();
        eraseStrokePaint = new Paint();
        eraseStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraseStrokePaint.setAntiAlias(true);
        eraseStrokePaint.setStyle(Paint.Style.STROKE);
        eraseStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        eraseStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        eraseStrokePaint.setStrokeWidth(brushSize);

        maskStrokePaint = new Paint();
        maskStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        maskStrokePaint.setAntiAlias(true);
        maskStrokePaint.setStyle(Paint.Style.STROKE);
        maskStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        maskStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        maskStrokePaint.setStrokeWidth(brushSize);

        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        brushPaint.setColor(Color.RED);
        brushPaint.setAlpha(150);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        // matrix dung de transform
        float dx = (viewWidth - width) / 2;
        float dy = (viewHeight - height) / 2;
        displayMatrix.postTranslate(dx, dy);
        baseMatrix.set(displayMatrix);

        dstInPaint = new Paint();
        dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        dstInPaint.setAntiAlias(true);

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(Color.RED);
        overlayPaint.setAlpha(150);
        imagePaint = new Paint();
        imagePaint.setColor(Color.RED);

        // The overlay starts fully transparent, and brush strokes paint red into it.
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        overlayCanvas.save();
        sourceBitmap = original;
        sourceBitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        clippedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        clippedCanvas = new Canvas(clippedBitmap);
        clippedCanvas.save();
        // Because the bitmap starts opaque, currentAlpha in removeSimilarColor is above 0
        // everywhere until something clears it.
        clippedCanvas.drawARGB(255, 255, 255, 255);
        // tìm kích thước
        radius = (width > height ? height / 2 : width / 2);
        // khởi tạo 2 mảng mới, 1 để lưu pixels dầu vào của anh gốc, 1 để lưu pixels gốc đầu ra, pixel ở đây là các mã hex của color RGB
        originalPixels = new int[width * height];
        // Assumes the source is width x height; a larger source would overflow originalPixels and
        // make getPixels throw.
        sourceBitmap.getPixels(originalPixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        savedPixels = new int[width * height]; // ảnh nền đã bị xóa
        // bitmap của vòng tròn, vòng tròn này được vẽ trên màn hình
        ringBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ring);
        selectedRingBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ring_select);

        // Both the wand seed and the ring start at the image centre.
        brushPoint = new PointF(width / 2, height / 2);
        centerPoint = new PointF(width / 2, height / 2);
        //điểm càn chọn, ở đây ban đầu đặt ở giữa bộ đệm
        syncPixels();
        pixelStackChanges = new ArrayList<>();
        maskStackChanges = new ArrayList<>(); // lịch sử nét
        // This first snapshot becomes entry 0, and undo never steps below it.
        try {
            saveState(false);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        new ArrayList<>();
        String fileName = "img_" + String.format("%d.jpg", System.currentTimeMillis());
    }



    /**
     * While disabled, returning true marks each event as handled, so neither onTouchEvent nor a
     * parent sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            Log.d(tag, "dispatchTouchEvent: " + touchEnabled);
            return super.dispatchTouchEvent(ev);
        } else {
            Log.d(tag, "dispatchTouchEvent: " + touchEnabled);
            return true;
        }
    }

    /**
     * Magic wand: the reference colour is the original pixel at brushPoint. Within a square of up
     * to 2*radius on each side, clipped to the image, any pixel still visible whose original
     * colour is close is made transparent. Any pixel now transparent but with alpha in savedPixels
     * whose colour is not close is restored from the original. The whole bitmap is read and
     * written back, though only the window changes.
     */
    public Bitmap removeSimilarColor() {
        // width và height của ảnh
        int w = clippedBitmap.getWidth();
        int h = clippedBitmap.getHeight();
        // kiểm tra xem đã chạm vào chưa
        if (brushPoint != null) {
            // mang pixels cho ảnh đã xóa
            int[] pixels = new int[(clippedBitmap.getWidth()) * (clippedBitmap.getHeight())];
            clippedBitmap.getPixels(pixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
            // The point is truncated to whole pixels, and a touch outside the image leaves the
            // bitmap unchanged.
            int x = (int) brushPoint.x;
            int y = (int) brushPoint.y;
            if (x >= w || x < 0 || y >= h || y < 0) {
                // nếu chạm ra ngoài thì trả về nó
                return clippedBitmap;
            }
            // vị trí pixel tại điểm chạm
            int pos = (y * w + x);

            int currentPixel = pixels[pos]; // pixel tại điểm click
            // màu gốc tại điểm chạm
            int originalRed = originalPixels[pos] >> 16 & 0xFF;
            int originalGreen = originalPixels[pos] >> 8 & 0xFF;
            int originalBlue = originalPixels[pos] & 0xFF;

            // vùng vuông quanh điểm chạm, giới hạn trong ảnh
            int left = x - radius < 0 ? 0 : x - radius;
            int right = x + radius > w ? w : x + radius;
            int top = y - radius < 0 ? 0 : y - radius;
            int bottom = y + radius > h ? h : y + radius;
            for (int row = top; row < bottom; row++) {
                for (int col = left; col < right; col++) {
                    int index = row * w + col;
                    int currentAlpha = pixels[index] >> 24 & 0xFF;
                    int pixelAlpha = originalPixels[index] >> 24 & 0xFF;
                    int pixelRed = originalPixels[index] >> 16 & 0xFF;
                    int pixelGreen = originalPixels[index] >> 8 & 0xFF;
                    int pixelBlue = originalPixels[index] & 0xFF;
                    int savedAlpha = savedPixels[index] >> 24 & 0xFF;
                    // Colours come from originalPixels rather than the current pixels, so
                    // already-cleared areas still compare by their source colour; restored pixels
                    // are rebuilt from the original channels, alpha included.
                    if (currentAlpha > 0 && (Math.abs(pixelRed - originalRed) < magicThreshold &&
                            Math.abs(pixelGreen - originalGreen) < magicThreshold &&
                            Math.abs(pixelBlue - originalBlue) < magicThreshold)) {
                        // màu gần với màu tại điểm chạm thì đổi thành transparent
                        pixels[index] = 0;
                    } else if (savedAlpha > 0 && currentAlpha == 0
                                && (Math.abs(pixelRed - originalRed) >= magicThreshold ||
                                Math.abs(pixelGreen - originalGreen) >= magicThreshold ||
                                Math.abs(pixelBlue - originalBlue) >= magicThreshold)) {
                        // khôi phục pixel gốc
                        pixels[index] = ((pixelAlpha << 24) |
                                (pixelRed << 16) |
                                (pixelGreen << 8) |
                                pixelBlue);
                    }
                }
            }
            clippedBitmap.setPixels(pixels, 0, w, 0, 0, w, h); // clip lại trên canvas 1
        }
        return clippedBitmap;
    }

    /**
     * Averages the first two pointers; this needs at least two, which is the case on
     * ACTION_POINTER_DOWN, the only caller here.
     */
    public final void computeMidPoint(PointF midpoint, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        Log.d(tag, "midPoint: "+ x +" - "+ y);
        midpoint.set(x / 2, y / 2);
    }

    /**
     * Clears the paths first so onDraw's drawOverlay does not replay a stale stroke over the
     * restored pixels. It advances only while a later entry exists.
     */
    public void redo() {
        Log.d(tag, "Redo");
        clearPaths();
        if (this.pixelStackChanges != null && this.pixelStackChanges.size() > 0 && stackIndex < this.pixelStackChanges.size() - 1) {
            int[] pixelData = (int[]) pixelStackChanges.get(++stackIndex);
            int[] maskData = (int[]) maskStackChanges.get(stackIndex);
            clippedBitmap.setPixels(pixelData, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            overlayBitmap.setPixels(maskData, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            invalidate();
        }
    }// redo

    public void clearPaths() {
        erasePath.reset();
        maskPath.reset();
        currentPath.reset();
    }

    public ArrayList<int[]> getStackChange() {
        return pixelStackChanges;
    }

    /**
     * Returns to the centred transform from setup with zoomScale 1, pivoting on the last
     * zoomCenter.
     */
    public void resetZoom() {
        Log.d(tag, "resetZoom: ");
        displayMatrix.set(baseMatrix);
        zoomScale = 1f;
        displayMatrix.postScale(1f, 1f, zoomCenter.x, zoomCenter.y);
        invalidate();
    }

    /**
     * Both reads fill the same savedPixels array; the overlay read runs last, so savedPixels ends
     * up holding the overlay's pixels.
     */
    public void syncPixels() {
        clippedBitmap.getPixels(savedPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
        overlayBitmap.getPixels(savedPixels, 0, clippedBitmap.getWidth(), 0, 0, clippedBitmap.getWidth(), clippedBitmap.getHeight());
    }

    /**
     * Distance between the first two pointers: (100,100) and (400,500) give dx 300 and dy 400, so
     * 500.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Clears paths and resyncs saved pixels. In brush modes a brushSize of 1 or less is raised by
     * 2 (1 becomes 3, 0 becomes 2), and both rings are decoded again and rescaled.
     */
    public void setMode(int m) {
        mode = m;
        clearPaths();
        syncPixels();
        Log.d(tag, "switchMode: " + mode);
        if (mode == MODE_ERASE || mode == MODE_RESTORE) {
            Log.d(tag, "switchMode: " + brushSize/2);
            if (brushSize <= 1) {
                brushSize += 2;
            }
            ringBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ring);
            ringBitmap = Bitmap.createScaledBitmap(ringBitmap, brushSize + 5, brushSize + 5, false);
            selectedRingBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ring_select);
            selectedRingBitmap = Bitmap.createScaledBitmap(selectedRingBitmap, 20, 20, false);
        }
        invalidate();
    }

    /**
     * Ignores movement under 4 px on both axes. Each accepted point adds a quadratic curve with
     * the previous point as control and the midpoint as end: last (10,10) and new (20,14) give
     * quadTo(10,10,15,12).
     */
    public final void touchMove(float x, float y) {
        // dx dy la khoang cach giua 2 diem cham
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            if (mode == MODE_ERASE) {
                erasePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            } else {
                maskPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            }
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * Resets all three paths so each stroke starts fresh; currentPath mirrors the active path for
     * the overlay brush.
     */
    public final void touchDown(float x, float y) {
        erasePath.reset();
        maskPath.reset();
        currentPath.reset();
        if (mode == MODE_ERASE) {
            erasePath.moveTo(x, y);
            currentPath.moveTo(x, y);
        } else {
            maskPath.moveTo(x, y);
            currentPath.moveTo(x, y);
        }
        lastX = x;
        lastY = y;
    }

    /**
     * Ends the stroke at the last accepted point, which touchMove may have left up to 4 px short
     * of the finger; restore-mode paths are also appended to pathHistory.
     */
    public final void touchUp() {
        if (mode == MODE_ERASE) {
            erasePath.lineTo(lastX, lastY);
            currentPath.lineTo(lastX, lastY);
        } else {
            maskPath.lineTo(lastX, lastY);
            currentPath.lineTo(lastX, lastY);
            pathHistory.add(maskPath);
        }
    }

    /**
     * Steps back one entry but never below entry 0, after clearing any in-progress path.
     */
    public void undo() {
        clearPaths();
        Log.d(tag, "undo: "+ stackIndex);
        if (this.pixelStackChanges != null && this.pixelStackChanges.size() > 0
                && stackIndex > 0) {
            int[] pixelData = (int[]) this.pixelStackChanges.get(--stackIndex);
            int[] maskData = (int[]) this.maskStackChanges.get(stackIndex);
            clippedBitmap.setPixels(pixelData, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            overlayBitmap.setPixels(maskData, 0, imageWidth, 0, 0, imageWidth, imageHeight);
            invalidate();
        }
    }
    /**
     * Draws the source, then the overlay at alpha 150, both through displayMatrix. The ring's x
     * comes from centerPoint, while its y is the raw touchY minus eraseOffset; the selected ring
     * sits at the raw touch.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(sourceBitmap, displayMatrix, imagePaint);
        canvas.drawBitmap(drawOverlay(sourceBitmap), displayMatrix, overlayPaint);
        Log.d(tag, "onDraw: " + mode);
        // ve lai vong tron
        if (mode == MODE_CURSOR || mode == MODE_ERASE || mode == MODE_RESTORE) {
            Log.d(tag, "onDraw: hjgbku");
            canvas.drawBitmap(ringBitmap, centerPoint.x - ringBitmap.getWidth() / 2, touchY - ringBitmap.getHeight() / 2 - eraseOffset, imagePaint);
            canvas.drawBitmap(selectedRingBitmap, centerPoint.x - selectedRingBitmap.getWidth() / 2, touchY - selectedRingBitmap.getHeight() / 2, imagePaint);
        }
        super.onDraw(canvas);

    }

   /** @noinspection SuspiciousNameCombination*/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touchY keeps the raw y for onDraw before the brush-mode offset is applied.
        float x = event.getX();
        float y = event.getY();
        touchY = event.getY();
        if (mode == MODE_CURSOR || mode == MODE_ERASE || mode == MODE_RESTORE) {
            y = y - eraseOffset;
        }
        if (mode == MODE_CURSOR || mode == MODE_POINT || mode == MODE_ERASE || mode == MODE_RESTORE) {
            centerPoint.x = x;
            centerPoint.y = y;
        }
        // Mapping an empty rect at the origin yields the matrix translation in rect.left and
        // rect.top, and MSCALE_X serves both axes because scaling is uniform. Example: translation
        // (140,300), scale 2 and touch (340,500) give image point (100,100).
        if (mode != MODE_PAN) {
            // chuyển tọa độ màn hình về tọa độ ảnh
            float[] f = new float[9];
            displayMatrix.getValues(f);
            float scale = f[Matrix.MSCALE_X];
            RectF rect = new RectF();
            displayMatrix.mapRect(rect);
            float trueX = x - rect.left;
            float trueY = y - rect.top;
            x = trueX/scale;
            y = trueY/scale;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only if the fingers are more than 5 px apart, which keeps later
                // division by startSpacing away from near-zero values.
                startSpacing = spacing(event);
                if (startSpacing > 5f) {
                    Log.d(tag, "scale = dmeo");
                    savedMatrix.set(displayMatrix);
                    computeMidPoint(zoomCenter, event);
                    touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                Log.d(tag, "mode=NONE");
                break;
            case MotionEvent.ACTION_DOWN: // khi chạm phát đầu tiên
                // Keeps the matrix at gesture start, and touchMode 1 enables single-finger
                // handling in ACTION_MOVE.
                savedMatrix.set(displayMatrix);
                downPoint.set(event.getX(), event.getY());
                touchMode = 1;
                if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                    touchDown(x,y);
                } else if (mode == MODE_PAN) {
                    lastPanPoint.x = event.getX();
                    lastPanPoint.y = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                        touchMove(x, y);
                    } else if (mode == MODE_PAN) {
                        // Pans by the screen delta since the last event; clearing zoomInitialized
                        // makes the next setZoom capture the panned matrix.
                        PointF d = new PointF(event.getX() - lastPanPoint.x, event.getY() - lastPanPoint.y);
                        displayMatrix.postTranslate(d.x, d.y);
                        lastPanPoint.x = event.getX();
                        lastPanPoint.y = event.getY();
                        zoomInitialized = false;
                    } else if (mode == MODE_CURSOR || mode == MODE_POINT) {
                        brushPoint.x = x;
                        brushPoint.y = y;
                    }
                    invalidate();
                } else if (touchMode == 2 && mode == MODE_PAN) {
                    pinchSpacing = spacing(event);
                    if (pinchSpacing > 5f) {
                        displayMatrix.set(savedMatrix);
                        zoomScale = pinchSpacing / startSpacing;
                        displayMatrix.postScale(zoomScale, zoomScale, zoomCenter.x, zoomCenter.y);
                        Log.d(tag, "scale =" + zoomScale);
                    }
                    float[] f = new float[9];
                    displayMatrix.getValues(f);
                    float scaleH = f[Matrix.MSCALE_Y];
                    float scaleW = f[Matrix.MSCALE_X];
                    zoomScale = scaleW;
                    // khi thu nhỏ quá giới hạn
                    if ((getHeight() > getHeight() * scaleH) ||
                            (getWidth() > getWidth() * scaleW)) {
                        // Triggers when either axis scale falls below 1, since for a positive size
                        // h > h*s only when s < 1.
                        resetZoom();
                        Log.d(tag, "onTouchEvent: " + zoomScale + "    " + (scaleH * getHeight()) + "    " + (scaleW * getWidth()));
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Commits the finished stroke with one more drawOverlay, then snapshots it.
                if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                    touchUp();
                    drawOverlay(sourceBitmap);
                    Log.d(tag, "add to stack");
                    try {
                        saveState(false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else if (mode == MODE_CURSOR || mode == MODE_POINT) {
                    brushPoint.x = x;
                    brushPoint.y = y;
                    removeSimilarColor();
                    try {
                        saveState(false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    syncPixels();
                }
                invalidate();
                // Drawing happens after this handler returns, so the next frame sees empty paths;
                // the stroke was already committed at ACTION_UP.
                clearPaths();
                break;
        }
        return true;
    }

    /**
     * Widths are in image pixels, and drawOverlay divides them again by zoom; the ring is rescaled
     * to brushSize + 5.
     */
    public void setBrushSize(int val) {
        brushSize = val;
        // doi kich thuoc theo brushSize
        eraseStrokePaint.setStrokeWidth(brushSize);
        maskStrokePaint.setStrokeWidth(brushSize);
        brushPaint.setStrokeWidth(brushSize);
        ringBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.ic_ring);
        ringBitmap = Bitmap.createScaledBitmap(ringBitmap, brushSize + 5, brushSize + 5, false);
        invalidate();
    }

    /**
     * 50 is neutral, and each unit away from it is 3 px: 80 gives 90 (stroke above the finger) and
     * 20 gives -90.
     */
    public void setEraseOffset(int val) {
        if (val == 50) {
            eraseOffset = 0;
        } else if (val > 50) {
            eraseOffset = (val-50)*3;
        } else if (val < 50) {
            eraseOffset = - (50-val)*3;
        }
        invalidate();
    }

    public void setMagicThreshold(int val) {
        magicThreshold = val;
    }

    /**
     * Scale is absolute against zoomMatrix, so calling with 2 twice stays at 2; 0 becomes 0.1, and
     * the pivot is the view centre.
     */
    public void setZoom(float scale) {
        if (scale == 0)
            scale = 0.1f;
        if (!zoomInitialized) {
            zoomInitialized = true;
            zoomMatrix.set(displayMatrix);
            zoomCenter.set(viewWidth / 2, viewHeight / 2);
        }
        displayMatrix.set(zoomMatrix);
        zoomScale = scale;
        Log.d(tag, "setZoom: " + zoomScale + " = " + zoomCenter.x+ " = " + zoomCenter.y);
        displayMatrix.postScale(zoomScale, zoomScale, zoomCenter.x, zoomCenter.y);
        invalidate();
    }
}
