package app.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlevex.news.db.entities.PlaySubscription;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import subsmodel.PlaySubsResponse;
import subsmodel.PlaySubscriptionItem;

/**
 * The server's answer to googleplay/verify for one purchase (PlaySubscriptionViewModel
 * verifySubscription). The purchase was already stored locally as entitled; the server's answer
 * decides: when it lists the purchase, the stored record is replaced by the server's view of it
 * (entitlement, end time, renewal). A failed call or an answer without the purchase leaves the
 * local record as it is.
 */
public final class SubscriptionVerifyCallback implements Callback<ResponseBody> {
    public final SubscriptionRepository repository;
    public final String sku;
    public final String purchaseToken;
    public final long purchaseTime;

    /** In the order PlaySubscriptionViewModel.verifySubscription hands its callers' values on. */
    public SubscriptionVerifyCallback(SubscriptionRepository repository, String purchaseToken, String sku, long purchaseTime) {
        this.repository = repository;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            Log.w("PlaySubsRepository", "verifyGoogleSubscription() failed: " + response.code() + " for " + sku);
            return;
        }
        PlaySubsResponse answer;
        try {
            answer = new Gson().fromJson(body.string(), PlaySubsResponse.class);
        } catch (IOException | JsonParseException e) {
            Log.w("PlaySubsRepository", "verifyGoogleSubscription() unreadable answer for " + sku, e);
            return;
        } finally {
            body.close();
        }
        if (answer == null || !answer.isSuccess() || answer.subscriptions == null) {
            Log.d("PlaySubsRepository", "verifyGoogleSubscription() not verified: " + sku);
            return;
        }
        ArrayList<PlaySubscription> verified = new ArrayList<>();
        for (PlaySubscriptionItem item : answer.subscriptions) {
            if (item != null && purchaseToken != null && purchaseToken.equals(item.purchaseToken)) {
                verified.add(PlaySubscription.fromPurchase(item));
            }
        }
        if (!verified.isEmpty()) {
            repository.updateSubscriptions(verified);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.w("PlaySubsRepository", "verifyGoogleSubscription() error for " + sku, t);
    }
}
