/*
 * Wraps a caller-supplied MutableLiveData; the field's initial empty MutableLiveData is replaced
 * by the constructor.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class SubsStateHolder {
    public LiveData state
            = new MutableLiveData();
    public SubsStateHolder(MutableLiveData state) {
        this.state = state;
    }
}
