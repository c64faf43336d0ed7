/*
 * Wraps a caller-supplied LiveData; the field's initial MutableLiveData is replaced at once by the
 * constructor.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class AuthStateHolder {
    public LiveData state = new MutableLiveData();
    public AuthStateHolder(LiveData state) {
        this.state = state;
    }
}
