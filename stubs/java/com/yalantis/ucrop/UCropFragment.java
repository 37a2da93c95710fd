// Stand-in for uCrop's UCropFragment (com.yalantis.ucrop, not served here): shows the source image
// with a crop frame the user moves and resizes by touch; cropAndSaveImage() cuts that part out of the
// image, scales it down to the largest result size if one is set, writes it as JPEG to the output URI
// and tells the host through UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropFragment extends Fragment {
    public static final String TAG = "UCropFragment";
    private static final int MAX_DECODE_SIZE = 4096;

    private UCropFragmentCallback callback;
    private CropView cropView;

    public static UCropFragment newInstance(Bundle bundle) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class UCropResult {
        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) getParentFragment();
        } else if (context instanceof UCropFragmentCallback) {
            callback = (UCropFragmentCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame in this stub always moves and resizes freely. It ignores the free-style,
        // aspect ratio and control colour options that the uCrop fragment reads, and it offers no
        // zooming or rotating of the image, which the library's crop view allows.
        cropView = new CropView(requireContext());
        Bundle args = requireArguments();
        cropView.setBackgroundColor(args.getInt(UCrop.Options.EXTRA_UCROP_ROOT_VIEW_BACKGROUND_COLOR, Color.BLACK));
        try {
            cropView.setBitmap(decode(args.getParcelable(UCrop.EXTRA_INPUT_URI)));
        } catch (Exception e) {
            finish(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        return cropView;
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) throw new IOException("Cannot decode " + uri);
            return bitmap;
        }
    }

    /** The crop frame, in the source image's pixels. */
    public RectF getCropRect() {
        return new RectF(cropView.crop);
    }

    public void setCropRect(RectF rect) {
        cropView.crop.set(rect);
        cropView.clamp();
        cropView.invalidate();
    }

    /** Crops, scales and writes the image, then reports the result to the host. */
    public void cropAndSaveImage() {
        // uCrop crops and saves on a background task and reports the result later. This stub
        // crops, scales and writes synchronously on the calling thread, so the callback fires
        // before this method returns.
        callback.loadingProgress(true);
        try {
            Bundle args = requireArguments();
            Bitmap source = cropView.bitmap;
            int left = Math.round(cropView.crop.left), top = Math.round(cropView.crop.top);
            int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(cropView.crop.width())));
            int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(cropView.crop.height())));
            Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
            int maxX = args.getInt(UCrop.EXTRA_MAX_SIZE_X, 0), maxY = args.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
                float scale = Math.min(maxX / (float) width, maxY / (float) height);
                width = Math.max(1, Math.round(width * scale));
                height = Math.max(1, Math.round(height * scale));
                cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
            }
            Uri output = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
            try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : requireContext().getContentResolver().openOutputStream(output)) {
                // The output is always JPEG at quality 90, which are uCrop's defaults. This stub
                // does not read the compression format and quality options that the library
                // honours.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            callback.loadingProgress(false);
            // uCrop's success result also carries the crop aspect ratio and the frame's X and Y
            // offsets. This stub puts in only the output URI, width and height.
            finish(Activity.RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
        } catch (Exception e) {
            callback.loadingProgress(false);
            finish(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
    }

    /** cropAndSaveImage under the name the picker calls. */
    public void B() {
        cropAndSaveImage();
    }

    private void finish(int code, Intent data) {
        if (callback != null) callback.onCropFinish(new UCropResult(code, data));
    }

    /** Shows the image fitted in the view, darkens what lies outside the frame, and moves or resizes the frame by touch. */
    static final class CropView extends View {
        final RectF crop = new RectF();
        Bitmap bitmap;
        private final Matrix toView = new Matrix();
        private final Matrix toImage = new Matrix();
        private final Paint shade = new Paint();
        private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float touchRadius;
        private int corner = -1;
        private boolean moving;
        private float lastX, lastY;

        CropView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            touchRadius = 24 * density;
            shade.setColor(0x99000000);
            frame.setColor(Color.WHITE);
            frame.setStyle(Paint.Style.STROKE);
            frame.setStrokeWidth(2 * density);
        }

        void setBitmap(Bitmap b) {
            bitmap = b;
            crop.set(0, 0, b.getWidth(), b.getHeight());
            requestLayout();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (bitmap == null || w == 0 || h == 0) return;
            RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            toView.setRectToRect(src, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toImage);
        }

        void clamp() {
            if (bitmap == null) return;
            float minSize = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
            crop.left = Math.max(0, Math.min(crop.left, bitmap.getWidth() - minSize));
            crop.top = Math.max(0, Math.min(crop.top, bitmap.getHeight() - minSize));
            crop.right = Math.min(bitmap.getWidth(), Math.max(crop.right, crop.left + minSize));
            crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.bottom, crop.top + minSize));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) return;
            canvas.drawBitmap(bitmap, toView, null);
            RectF f = new RectF(crop);
            toView.mapRect(f);
            canvas.drawRect(0, 0, getWidth(), f.top, shade);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, f.top, f.left, f.bottom, shade);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shade);
            canvas.drawRect(f, frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (bitmap == null) return false;
            float[] p = {event.getX(), event.getY()};
            toImage.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = nearestCorner(event.getX(), event.getY());
                    moving = corner < 0 && crop.contains(p[0], p[1]);
                    lastX = p[0];
                    lastY = p[1];
                    return corner >= 0 || moving;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        if (corner == 0 || corner == 2) crop.left = Math.min(p[0], crop.right - 1);
                        else crop.right = Math.max(p[0], crop.left + 1);
                        if (corner == 0 || corner == 1) crop.top = Math.min(p[1], crop.bottom - 1);
                        else crop.bottom = Math.max(p[1], crop.top + 1);
                        clamp();
                    } else if (moving) {
                        float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, p[0] - lastX));
                        float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, p[1] - lastY));
                        crop.offset(dx, dy);
                        lastX = p[0];
                        lastY = p[1];
                    }
                    invalidate();
                    return true;
                default:
                    corner = -1;
                    moving = false;
                    return true;
            }
        }

        /** 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom, -1 none within reach. */
        private int nearestCorner(float x, float y) {
            RectF f = new RectF(crop);
            toView.mapRect(f);
            float[][] corners = {{f.left, f.top}, {f.right, f.top}, {f.left, f.bottom}, {f.right, f.bottom}};
            for (int i = 0; i < 4; i++) {
                if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) return i;
            }
            return -1;
        }
    }
}
