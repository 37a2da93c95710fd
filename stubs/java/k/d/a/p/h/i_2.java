package k.d.a.p.h;

import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;

/** Stand-in for the obfuscated name of com.bumptech.glide.request.target.ViewTarget: holds the real one. */
public final class i_2<V extends View, R> {
    public final ViewTarget<V, R> target;

    public i_2(ViewTarget<V, R> target) {
        this.target = target;
    }
}
