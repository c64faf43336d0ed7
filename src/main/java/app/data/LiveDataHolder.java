/*
 * Hands out a MutableLiveData through its read-only LiveData type.
 */
package app.data;

public final class LiveDataHolder {

    public final androidx.lifecycle.LiveData liveData;

    public LiveDataHolder(androidx.lifecycle.MutableLiveData liveData) {
        this.liveData = liveData;
    }

}
