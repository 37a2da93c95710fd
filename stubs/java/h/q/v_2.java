package h.q;

import androidx.lifecycle.MutableLiveData;

/**
 * Stand-in for the obfuscated name of androidx.lifecycle.MutableLiveData: h = observe,
 * g = hasActiveObservers, n = setValue, l = postValue, e = getValue.
 */
public class v_2<T> extends MutableLiveData<T> {
    public void h(o_2 owner, w<? super T> observer) {
        observe(owner, observer);
    }

    public boolean g() {
        return hasActiveObservers();
    }

    public void n(T value) {
        setValue(value);
    }

    public void l(T value) {
        postValue(value);
    }

    public T e() {
        return getValue();
    }
}
