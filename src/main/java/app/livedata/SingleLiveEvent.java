package app.livedata;

import android.util.Log;

import h.q.o_2;
import h.q.v_2;
import h.q.w;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends v_2<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void h(o_2 owner, w<? super T> observer) {
        // With several observers registered, only the first to see a value consumes it; the rest
        // get nothing for that value.
        if (g()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Forward a value only once after it has been set
        super.h(owner, (obj) -> {
            // Atomic clear-and-test makes each value reach at most one observer call, even if
            // observers fire on several threads.
            if (this.pending.compareAndSet(true, false)) {
                observer.a(obj);
            }
        });
    }

    @Override
    public void n(T value) {
        // Set before delivery so the wrapped observer finds the flag up when super.n dispatches.
        this.pending.set(true);
        super.n(value);
    }
}
