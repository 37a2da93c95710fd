package k.d.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/** Stand-in for the obfuscated name of com.bumptech.glide.RequestManager: hands on to one. */
public final class h {
    public final RequestManager manager;

    public h(RequestManager manager) {
        this.manager = manager;
    }

    /** load(Object) */
    public g_2<Drawable> j(Object model) {
        return new g_2<>(manager.load(model));
    }

    /** load(String) */
    public g_2<Drawable> k(String url) {
        return new g_2<>(manager.load(url));
    }

    /** load(@DrawableRes int) */
    public g_2<Drawable> i(int resourceId) {
        return new g_2<>(manager.load(resourceId));
    }

    /** load(Drawable) */
    public g_2<Drawable> h(Drawable drawable) {
        return new g_2<>(manager.load(drawable));
    }

    /** asBitmap() */
    public g_2<Bitmap> b() {
        return new g_2<>(manager.asBitmap());
    }
}
