package app.wave.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import q.p.c.i_2;

public final class DimensionConverter {
    public static final DimensionConverter instance = new DimensionConverter();

    /**
     * Converts dip to a fractional pixel value with no rounding. A null context fails instead of
     * returning a value.
     */
    public final float dipToPx(Context context, int dip) {
        float $this$dipToPx = (float) dip;
        if (context != null) {
            Resources resources = context.getResources();
            i_2.b(resources, "context!!.resources");
            return TypedValue.applyDimension(1, $this$dipToPx, resources.getDisplayMetrics());
        }
        i_2.m();
        throw null;
    }
}
