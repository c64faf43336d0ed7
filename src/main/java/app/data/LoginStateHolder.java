/*
 * Holds a caller-supplied MutableLiveData in a final field typed as read-only LiveData.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class LoginStateHolder {
    public final LiveData state;
    public LoginStateHolder(MutableLiveData state) {
        this.state = state;
    }
}
