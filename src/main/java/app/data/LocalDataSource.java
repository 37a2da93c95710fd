package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * The locally stored subscriptions, kept in memory and exposed as LiveData.
 */
public final class LocalDataSource {
    private final MutableLiveData<List<Subscription>> subscriptions = new MutableLiveData<>();

    public final LiveData<List<Subscription>> getSubscriptions() {
        return subscriptions;
    }

    public final void updateSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions.postValue(subscriptions);
    }
}
