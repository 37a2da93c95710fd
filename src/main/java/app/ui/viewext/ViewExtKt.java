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

import q.j_2;
import q.p.b.l_2;
import q.p.c.i_2;
import q.q.b;

public final class ViewExtKt {
    public static final void setClickListener(View view, l_2<? super View, j_2> action) {
        i_2.f(view, "$this$click");
        i_2.f(action, "action");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                l_2 handler = action;
                i_2.b(it, "it");
                handler.invoke(it);
            }
        });
    }

    /**
     * Converts a dp count to whole pixels with the display density, rounded to the nearest int.
     * For example, 16 dp at density 2.0 gives 32 px.
     */
    public static final int dpToPx(int $this$dpToPx, Resources resources) {
        i_2.f(resources, "resources");
        return b.b(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, $this$dpToPx, resources.getDisplayMetrics()));
    }

    /**
     * Returns the visibility the view had before the call, so a caller can restore it later.
     */
    public static final int hideView(View view, boolean permanent) {
        i_2.f(view, "$this$hide");
        int state = view.getVisibility();
        // When permanent is false the view is set to GONE (8) and frees its layout space. When
        // true it is set to INVISIBLE (4) and keeps its space.
        view.setVisibility(!permanent ? 8 : 4);
        return state;
    }

    // Bit 0 of mask selects the default value for permanent.
    public static int hideView$default(View view, boolean permanent, int mask, Object marker) {
        return hideView(view, (mask & 1) != 0 ? false : permanent);
    }

    /**
     * When size is null the image loads at its natural size. Otherwise size is invoked once and
     * passed as the override dimension.
     */
    public static final ViewTarget<ImageView, Drawable> loadImage(ImageView imageView, Object url, q.p.b.a<Integer> size) {
        ViewTarget<ImageView, Drawable> p;
        i_2.f(imageView, "$this$load");
        i_2.f(url, "url");
        if (size == null) {
            p = Glide.with(imageView.getContext()).load(url).into(imageView);
        } else {
            RequestBuilder<Drawable> requestBuilder =
                    Glide
                            .with(imageView.getContext())
                            .load(url)
                            .override(size.invoke().intValue());
            p = requestBuilder.into(imageView);
        }
        i_2.b(p, "if (size == null)\n      \u2026erride(size()).into(this)");
        return p;
    }

    // Bit 1 of mask selects the default value for size.
    public static ViewTarget loadImage$default(ImageView imageView, Object url, q.p.b.a size, int mask, Object marker) {
        return loadImage(imageView, url, (mask & 2) != 0 ? null : size);
    }

    public static final void showView(View view) {
        i_2.f(view, "$this$show");
        view.setVisibility(0);
    }

    public static final void showToast(Context context, String message, int duration) {
        i_2.f(context, "$this$toast");
        i_2.f(message, "message");
        Toast.makeText(context, message, duration).show();
    }

    // Bit 1 of mask selects the default value for duration.
    public static void showToast$default(Context context, String message, int duration, int mask, Object marker) {
        // A default duration of 0 is Toast.LENGTH_SHORT.
        showToast(context, message, (mask & 2) != 0 ? 0 : duration);
    }
}
