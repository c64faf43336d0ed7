/*
 * View model that exposes the account's Play subscriptions from the local database, picks the
 * currently active one, restores purchases from the server and verifies new purchases. Setting any
 * value on playSubscriptionList drives localSubscriptions through a switchMap, while
 * playSubscriptions observes the DAO query directly; ChangeObserver fills both. verifySubscription
 * hands the purchase to the repository before asking the server to verify it.
 */
package purchases;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.PlaySubscription;

import app.feed.items.SingleLiveEvent;

import app.data.SubscriptionVerifyCallback;
import app.data.SubscriptionRepository;

import requests.SubscriptionVerifyRequest;

import app.core.AppComponents;

import app.text.TextUtil;

import logging.Logger;

import java.util.ArrayList;

public final class PlaySubscriptionViewModel extends AndroidViewModel {

    public final MediatorLiveData localSubscriptions = new MediatorLiveData();
    public final SubscriptionRepository repository;
    public final MediatorLiveData playSubscriptions = new MediatorLiveData();
    public final SingleLiveEvent events = new SingleLiveEvent(0);


    /**
     * Trigger for localSubscriptions: a non-null value attaches the DAO query, null detaches it.
     */
    public final MutableLiveData playSubscriptionList;

    /**
     * Number of subscriptions the last server fetch found (SubscriptionRepository
     * fetchSubscriptions reports it through its callback); the offer screens toast "restored" for
     * more than zero and "no purchases" otherwise. playSubscriptionState is the same LiveData.
     */
    public final MutableLiveData<Integer> restoreResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> playSubscriptionState = restoreResult;

    /** Fetches the account's subscriptions from the server and reports their count in restoreResult. */
    public final void restoreSubscriptions(String accessToken, String accountId) {
        // postValue lets the repository's callback run on any thread.
        repository.fetchSubscriptions(accessToken, accountId, count -> restoreResult.postValue((Integer) count));
    }

    public PlaySubscriptionViewModel(Application application) {
        super(application);
        this.playSubscriptionList = new MutableLiveData();


        // The repository must be set before the sources below, because both read its database.
        repository = AppComponents.getInstance(application).syncManager;

       localSubscriptions.addSource(Transformations.switchMap(playSubscriptionList,
               new DispatchFunction(this, 0)), new ChangeObserver(this, 0));

        // The same DAO query, observed without a trigger, keeps playSubscriptions current.
        playSubscriptions.addSource(repository.database.playSubscriptionDao().getPlaySubscriptions(), new ChangeObserver(this, 1));
    }

    public final void verifySubscription(String authToken, String productId, String purchaseToken, String sku, long timestamp) {
        SubscriptionRepository subscriptionRepository = this.repository;
        subscriptionRepository.getClass();

        PlaySubscription playSubscription = new PlaySubscription(timestamp, purchaseToken, sku);
        ArrayList arrayList = new ArrayList();
        arrayList.add(playSubscription);

        // The purchase is handed to the repository before any network request is made.
        subscriptionRepository.updateSubscriptions(arrayList);

        SubscriptionVerifyRequest req = new SubscriptionVerifyRequest(subscriptionRepository.packageName, productId, purchaseToken, timestamp, sku);

        // Gson serialises the request only for this log line.
        Logger.log("PlaySubsRepository", String.format("verifyGoogleSubscription() %s ", new Gson().toJson(req)));

        String authorization;
        // A null or empty token sends an empty authorization string rather than a bare Bearer
        // prefix.
        if (TextUtils.isEmpty(authToken)) {
            authorization = "";
        } else {
            authorization = TextUtil.concat("Bearer ", authToken);
        }

        // The verification runs asynchronously; SubscriptionVerifyCallback receives the sku, token
        // and timestamp to handle the reply.
        subscriptionRepository.api.verifyGoogleSubscription(authorization, req).enqueue(new SubscriptionVerifyCallback(subscriptionRepository, sku, purchaseToken, timestamp));


    }


}
