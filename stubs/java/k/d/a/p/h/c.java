package k.d.a.p.h;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Stand-in for the obfuscated name of com.bumptech.glide.request.target.CustomTarget. */
public abstract class c<T> extends CustomTarget<T> {
    public abstract void onResourceReady(T resource, k.d.a.p.i.d<? super T> transition);

    @Override
    public void onResourceReady(T resource, Transition<? super T> transition) {
        onResourceReady(resource, transition == null ? null : new k.d.a.p.i.d<>(transition));
    }
}
