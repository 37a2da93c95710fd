package app.livedata;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // With several observers registered, only the first to see a value consumes it; the rest
        // get nothing for that value.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Forward a value only once after it has been set
        super.observe(owner, (obj) -> {
            // Atomic clear-and-test makes each value reach at most one observer call, even if
            // observers fire on several threads.
            if (this.pending.compareAndSet(true, false)) {
                observer.onChanged(obj);
            }
        });
    }

    @Override
    public void setValue(T value) {
        // Set before delivery so the wrapped observer finds the flag up when super.setValue dispatches.
        this.pending.set(true);
        super.setValue(value);
    }
}
