package k.d.a;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import k.d.a.p.d;
import k.d.a.p.h.h_2;
import k.d.a.p.h.i_2;

/** Stand-in for the obfuscated name of com.bumptech.glide.RequestBuilder: hands on to one. */
public final class g_2<T> {
    public final RequestBuilder<T> builder;

    public g_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** load(String) */
    public g_2<T> K0(String url) {
        return new g_2<>(builder.load(url));
    }

    /** override(size) */
    public g_2<T> c0(int size) {
        return new g_2<>(builder.override(size));
    }

    /** override(width, height) */
    public g_2<T> d0(int width, int height) {
        return new g_2<>(builder.override(width, height));
    }

    /** error(@DrawableRes int) */
    public g_2<T> l(int resourceId) {
        return new g_2<>(builder.error(resourceId));
    }

    /** centerCrop() */
    public g_2<T> g() {
        return new g_2<>(builder.centerCrop());
    }

    /** dontAnimate() */
    public g_2<T> m() {
        return new g_2<>(builder.dontAnimate());
    }

    /** listener(...) */
    public g_2<T> G0(d<T> listener) {
        return new g_2<>(builder.listener(wrap(listener)));
    }

    /** addListener(...) */
    public g_2<T> t0(d<T> listener) {
        return new g_2<>(builder.addListener(wrap(listener)));
    }

    /** into(ImageView) */
    public i_2<ImageView, T> E0(ImageView view) {
        return new i_2<>(builder.into(view));
    }

    /** into(Target) */
    public <Y extends Target<T>> Y B0(Y target) {
        return builder.into(target);
    }

    private static <T> RequestListener<T> wrap(d<T> listener) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return listener.a(e, model, new h_2<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return listener.b(resource, model, new h_2<>(target), dataSource, isFirstResource);
            }
        };
    }
}
