package k.d.a.p.h;

import com.bumptech.glide.request.target.Target;

/** Stand-in for the obfuscated name of com.bumptech.glide.request.target.Target: holds the real one. */
public final class h_2<R> {
    public final Target<R> target;

    public h_2(Target<R> target) {
        this.target = target;
    }
}
