/*
 * Static helpers for views and contexts. They wrap a click callback, convert dp to whole pixels,
 * switch visibility, start a Glide image load and show a toast. Each $default variant receives a
 * bitmask of omitted arguments, replaces the flagged argument with its default, and delegates to
 * the full method. None of the helpers keep state between calls.
 */
package app.ui.viewext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.ViewTarget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ViewExtKt {
    /**
     * Each call replaces any click listener already set on the view. The callback receives the
     * clicked view.
     */
    public static final void setClickListener(View view, Function1<? super View, Unit> action) {
        Intrinsics.checkNotNullParameter(view, "$this$click");
        Intrinsics.checkNotNullParameter(action, "action");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                action.invoke(it);
            }
        });
    }

    public static final int dpToPx(int $this$dpToPx, Resources resources) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        // Converts using the display density, then rounds to the nearest int. For example, 16 dp
        // at density 2.0 gives 32.0 and so 32, while 3 dp at density 1.5 gives 4.5, which rounds
        // up to 5.
        return MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, $this$dpToPx, resources.getDisplayMetrics()));
    }

    /**
     * Returns the visibility held before the change, so a caller can restore it later with
     * View.setVisibility.
     */
    public static final int hideView(View view, boolean permanent) {
        Intrinsics.checkNotNullParameter(view, "$this$hide");
        int state = view.getVisibility();
        // A non-permanent hide removes the view from layout (GONE). A permanent hide keeps its
        // space (INVISIBLE).
        view.setVisibility(!permanent ? View.GONE : View.INVISIBLE);
        return state;
    }

    // Bit 0 of mask selects the default value for permanent.
    public static int hideView$default(View view, boolean permanent, int mask, Object marker) {
        // With bit 0 set, permanent becomes false, so the view ends up GONE.
        return hideView(view, (mask & 1) != 0 ? false : permanent);
    }

    public static final ViewTarget<ImageView, Drawable> loadImage(ImageView imageView, Object url, Function0<Integer> size) {
        ViewTarget<ImageView, Drawable> target;
        Intrinsics.checkNotNullParameter(imageView, "$this$load");
        Intrinsics.checkNotNullParameter(url, "url");
        // Without a size supplier, Glide loads at its own chosen size. Otherwise the supplier is
        // invoked once and its value is used as both the width and the height of the override.
        if (size == null) {
            target = Glide.with(imageView.getContext()).load(url).into(imageView);
        } else {
            RequestBuilder<Drawable> requestBuilder =
                    Glide
                            .with(imageView.getContext())
                            .load(url)
                            .override(size.invoke().intValue());
            target = requestBuilder.into(imageView);
        }
        Intrinsics.checkNotNullExpressionValue(target, "if (size == null)\n      \u2026erride(size()).into(this)");
        return target;
    }

    // Bit 1 of mask selects the default value for size.
    public static ViewTarget loadImage$default(ImageView imageView, Object url, Function0 size, int mask, Object marker) {
        // For example, mask 2 drops any passed supplier and loads without an override.
        return loadImage(imageView, url, (mask & 2) != 0 ? null : size);
    }

    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "$this$show");
        // Undoes either form of hideView and restores visibility.
        view.setVisibility(View.VISIBLE);
    }

    public static final void showToast(Context context, String message, int duration) {
        Intrinsics.checkNotNullParameter(context, "$this$toast");
        Intrinsics.checkNotNullParameter(message, "message");
        // The toast is created and shown immediately on the given context.
        Toast.makeText(context, message, duration).show();
    }

    // Bit 1 of mask selects the default value for duration.
    public static void showToast$default(Context context, String message, int duration, int mask, Object marker) {
        // For example, mask 2 ignores the passed duration and uses LENGTH_SHORT.
        showToast(context, message, (mask & 2) != 0 ? Toast.LENGTH_SHORT : duration);
    }
}
