package h.q;

import androidx.lifecycle.Observer;

/** Stand-in for the obfuscated name of androidx.lifecycle.Observer: a(value) is onChanged. */
public interface w<T> extends Observer<T> {
    void a(T value);

    @Override
    default void onChanged(T value) {
        a(value);
    }
}
