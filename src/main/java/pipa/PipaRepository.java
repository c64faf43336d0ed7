package pipa;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.feed.ResponseCallback;
import app.rule.model.RuleContext;

import com.google.gson.Gson;
import com.lorlevex.news.pipa.json.RuleResponse;
import com.lorlevex.news.pipa.server.PipaYouMakerSC;
import com.lorlevex.news.server.YouMakerSubs;

/**
 * Source of the PIPA paywall plans and of the device location the rules are matched against.
 * Plans come from the subscription service (rules/get) and are parsed by ResponseCallback kind 1
 * with this repository's Gson; the location comes from the geo service (getcity).
 */
public final class PipaRepository {
    public static final int DEFAULT_TAG = 0;
    public static final String SITE_ID = "www.news.example";
    public static final String TARGET = "mobile";
    /** Rule schema version the app asks for; ResponseCallback accepts schema 2 only. */
    public static final int API_LEVEL = 2;

    public final Context context;
    public final PipaYouMakerSC apiService;
    public final YouMakerSubs api;
    public final Gson gson;
    /** Last known device location, set by repository.GeoLocationCallback. */
    public final MutableLiveData<RuleContext> ruleContext = new MutableLiveData<>();

    public PipaRepository(Context context, PipaYouMakerSC apiService, YouMakerSubs api, Gson gson) {
        this.context = context;
        this.apiService = apiService;
        this.api = api;
        this.gson = gson;
    }

    /**
     * Fetches the plan with the given id; the parsed rules arrive in the returned LiveData.
     */
    public LiveData<RuleResponse> fetch(String planId) {
        return fetchRemoteRuleResponse(planId, null);
    }

    /**
     * Fetches the rules but parses the plan of the named asset file in place of the server's
     * body; the server's Date still sets the fetch time.
     */
    public LiveData<RuleResponse> loadAsset(String fileName) {
        return fetchRemoteRuleResponse(null, fileName);
    }

    /** loadAsset, under the name the home screen uses. */
    public LiveData<RuleResponse> loadRules(String fileName) {
        return loadAsset(fileName);
    }

    /** fetch, under the name the home screen's network receiver uses. */
    public LiveData<RuleResponse> refresh(String planId) {
        return fetch(planId);
    }

    private LiveData<RuleResponse> fetchRemoteRuleResponse(String planId, String filePath) {
        MutableLiveData<RuleResponse> result = new MutableLiveData<>();
        api.getPipaExperiencePlan(SITE_ID, TARGET, planId, API_LEVEL, appVersion())
                .enqueue(new ResponseCallback(this, filePath, result, 1));
        return result;
    }

    private String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
