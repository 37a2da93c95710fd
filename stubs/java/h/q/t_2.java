package h.q;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * Stand-in for the obfuscated name of androidx.lifecycle.MediatorLiveData: o = addSource,
 * l = postValue, n = setValue, e = getValue.
 */
public class t_2<T> extends MediatorLiveData<T> {
    public <S> void o(LiveData<S> source, w<? super S> onChanged) {
        addSource(source, onChanged);
    }

    public void l(T value) {
        postValue(value);
    }

    public void n(T value) {
        setValue(value);
    }

    public T e() {
        return getValue();
    }
}
