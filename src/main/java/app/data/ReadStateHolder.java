/*
 * Carries one caller-supplied MutableLiveData, exposed as a final LiveData field.
 */
package app.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class ReadStateHolder {
    public final LiveData state;
    public ReadStateHolder(MutableLiveData state) {
        this.state = state;
    }
}
