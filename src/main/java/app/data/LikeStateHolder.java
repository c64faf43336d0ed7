/*
 * Wraps a caller-supplied MutableLiveData, exposed only through the read-only LiveData type.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class LikeStateHolder {
    public final LiveData state;
    public LikeStateHolder(MutableLiveData state) {
        this.state = state;
    }
}
