/*
 * Posts the data field of a successful live-status reply to a MutableLiveData. Failures, error
 * responses and null bodies post nothing, so observers keep their last value.
 */
package app.data;

import app.model.LiveStatusResponse;

import retrofit2.Call;
import retrofit2.Response;

public final class ValueCallback implements retrofit2.Callback {
    public final androidx.lifecycle.MutableLiveData liveData;

    public ValueCallback(androidx.lifecycle.MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            LiveStatusResponse data = (LiveStatusResponse) response.body();
            if (data != null) {
                // Only the inner data object is posted, and it may itself be null.
                this.liveData.postValue(data.data);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        /* Empty body */
    }
}
