/*
 * Makes a blurred, darkened copy of a bitmap with RenderScript. The input is rescaled and copied
 * into a mutable ARGB_8888 bitmap, then blurred from an input allocation into an output allocation
 * and copied back. Each RenderScript object is destroyed before the translucent overlay is drawn.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapBlurrer {

    public static final BitmapBlurrer INSTANCE = new BitmapBlurrer();

    public static Bitmap blur(Context context, Bitmap image) {
        ScriptIntrinsicBlur script;
        Intrinsics.checkParameterIsNotNull(image, "image");
        // The factor 1.0f keeps the size: a 300x200 image gives round(300 * 1.0) = 300 by
        // round(200 * 1.0) = 200.
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.round(((float) image.getWidth()) * 1.0f), Math.round(((float) image.getHeight()) * 1.0f), false);
        // The blur writes into this copy, so it must be mutable and use four bytes per pixel to
        // match the U8_4 element.
        Bitmap outputBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript renderScript = RenderScript.create(context);
        int i2 = Build.VERSION.SDK_INT;
        // Below API 17 no script is made, so the result keeps the unblurred pixels and only gets
        // the overlay.
        if (i2 >= 17) {
            script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        } else {
            script = null;
        }
        Allocation allocIn = Allocation.createFromBitmap(renderScript, scaled);
        Allocation allocOut = Allocation.createFromBitmap(renderScript, outputBitmap);
        if (i2 >= 17) {
            if (script != null) {
                script.setRadius(25.0f);
                script.setInput(allocIn);
                script.forEach(allocOut);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // This has to run before allocOut is destroyed, or the blurred pixels never reach
        // outputBitmap.
        allocOut.copyTo(outputBitmap);
        allocIn.destroy();
        allocOut.destroy();
        if (script != null) {
            script.destroy();
        }
        renderScript.destroy();
        // darken the blurred result with a translucent black overlay
        new Canvas(outputBitmap).drawColor(Color.parseColor("#48000000"));
        Intrinsics.checkExpressionValueIsNotNull(outputBitmap, "outputBitmap");
        return outputBitmap;
    }
}
