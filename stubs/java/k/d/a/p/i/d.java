package k.d.a.p.i;

import com.bumptech.glide.request.transition.Transition;

/** Stand-in for the obfuscated name of com.bumptech.glide.request.transition.Transition: holds the real one. */
public final class d<R> {
    public final Transition<? super R> transition;

    public d(Transition<? super R> transition) {
        this.transition = transition;
    }
}
