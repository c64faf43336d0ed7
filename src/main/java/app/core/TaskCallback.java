package app.core;

import android.content.Context;

import androidx.emoji2.text.n_2;

import com.lorlevex.news.AppPreferences;

import compat.FutureCompat;

import app.data.NotificationSyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import model.StatusResponse;

import net.Callback;
import net.ExecutorRequest;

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
     * notification settings save (payload is a view model, target is the settings map). 2 and 3
     * complete the CompletableFuture in target. Any other value forwards to the Callback in
     * target, through payload's executor.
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
                sl.isLoading.m(false);

                // Success needs a 2xx code, a body and status "ok". Anything else sets hasChanges
                // and reports an error.
                if (response.isSuccessful() && response.body != null && (((StatusResponse) response.body).status.equals("ok"))) {
                    // The sync runs on a new thread rather than on the callback thread.
                    new Thread(new NotificationSyncTask(0, sl.postRepository, (HashMap) target)).start();
                } else {
                    sl.hasChanges.m(true);

                    try {
                        // Reading the error body can throw IOException; in that case no message is
                        // posted.
                        final String errorMessage = response.errorBody != null ? response.errorBody.string() : "unknown error";
                        sl.errorMessage.j(errorMessage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 2:
                // Kind 2 yields only the body; a non-2xx response fails the future.
                if (response.isSuccessful()) {
                    FutureCompat.complete((CompletableFuture) target, response.body);
                } else {
                    FutureCompat.completeWithError((CompletableFuture) target, new kotlinx.coroutines.internal.y_2(response));
                }
                break;

            case 3:
                // Kind 3 completes with the whole response whatever its status, leaving the status
                // check to the caller.
                FutureCompat.complete((CompletableFuture) target, response);
                break;

            default:
                // Hand the result to the wrapped callback on the callback executor.
                ((ExecutorRequest) payload).callbackExecutor.execute(new n_2(
                        this, (Callback) target, response, 12));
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
                sl.isLoading.m(false);
                sl.errorMessage.m(t.getMessage());
                sl.hasChanges.m(true);
                break;

            case 2:
                FutureCompat.completeExceptionally((CompletableFuture) target, t);
                break;

            case 3:
                FutureCompat.completeExceptionally((CompletableFuture) target, t);
                break;

            default:
                // Hand the failure to the wrapped callback on the callback executor.
                ((ExecutorRequest) payload).callbackExecutor.execute(new n_2(
                        this, (Callback) target, t, 13));
                break;
        }
    }

    public TaskCallback(int type, Object payload, Object target) {
        this.kind = type;
        this.payload = payload;
        this.target = target;
    }

}
