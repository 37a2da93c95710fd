/*
 * Converts a density-independent length to pixels through a shared instance, using the context's
 * display metrics. A null context throws NullPointerException.
 */
package app.wave.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public final class DimensionConverter {
    public static final DimensionConverter instance = new DimensionConverter();

    public final float dipToPx(Context context, int dip) {
        float $this$dipToPx = (float) dip;
        if (context != null) {
            Resources resources = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "context!!.resources");
            // The result stays a float and is not rounded, unlike dpToPx. For example, 10 dip at
            // density 2.75 returns 27.5.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, $this$dipToPx, resources.getDisplayMetrics());
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
