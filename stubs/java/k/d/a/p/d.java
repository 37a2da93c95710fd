package k.d.a.p;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import k.d.a.p.h.h_2;

/** Stand-in for the obfuscated name of com.bumptech.glide.request.RequestListener: a = onLoadFailed, b = onResourceReady. */
public interface d<R> {
    boolean a(GlideException e, Object model, h_2<R> target, boolean isFirstResource);

    boolean b(R resource, Object model, h_2<R> target, DataSource dataSource, boolean isFirstResource);
}
