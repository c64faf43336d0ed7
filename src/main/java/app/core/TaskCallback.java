package app.core;

import android.content.Context;

import com.lorlevex.news.AppPreferences;

import app.data.NotificationSyncTask;

import java.io.IOException;
import java.util.HashMap;

import model.StatusResponse;

import retrofit2.Callback;

import app.notifications.NotificationSettingsViewModel;

import retrofit2.Call;
import retrofit2.Response;

/*
    One callback class serves several request kinds.
    The kind selects the behaviour; payload and target carry the objects that behaviour works on.
 */
public final class TaskCallback implements Callback {

    /**
     * Selects the behaviour. 0 is the FCM token upload (target is a Context). 1 is the
     * notification settings save (payload is a view model, target is the settings map).
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (kind) {

            case 0:
                if (response.isSuccessful())
                    AppPreferences.getInstance((Context) target).setFcmTokenUploaded(true);
                break;

            case 1:
                final NotificationSettingsViewModel sl = ((NotificationSettingsViewModel) payload);
                // Loading is cleared first, so both outcomes end the loading state.
                sl.isLoading.setValue(false);

                // Success needs a 2xx code, a body and status "ok". Anything else sets hasChanges
                // and reports an error.
                if (response.isSuccessful() && response.body() != null && "ok".equals(((StatusResponse) response.body()).status)) {
                    // The sync runs on a new thread rather than on the callback thread.
                    new Thread(new NotificationSyncTask(0, sl.repository, (HashMap) target)).start();
                } else {
                    sl.hasChanges.setValue(true);

                    try {
                        // Reading the error body can throw IOException; in that case a generic
                        // message is posted.
                        final String errorMessage = response.errorBody() != null ? response.errorBody().string() : "unknown error";
                        sl.errorMessage.postValue(errorMessage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        sl.errorMessage.postValue("unknown error");
                    }
                }

                break;

        }
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        switch (kind) {

            case 0:
                AppPreferences.getInstance((Context) target).setFcmTokenUploaded(false);
                break;

            case 1:
                final NotificationSettingsViewModel sl = (NotificationSettingsViewModel) payload;
                sl.isLoading.setValue(false);
                sl.errorMessage.setValue(t.getMessage());
                sl.hasChanges.setValue(true);
                break;

        }
    }

    public TaskCallback(int type, Object payload, Object target) {
        this.kind = type;
        this.payload = payload;
        this.target = target;
    }

}
