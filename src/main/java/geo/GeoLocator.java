package geo;

import androidx.annotation.NonNull;

import app.rule.model.RuleContext;

import com.google.gson.annotations.SerializedName;

import pipa.PipaRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the device's location from the geo service (getcity) and hands it to the rule engine
 * through PipaRepository.ruleContext. A failed lookup leaves the last known location.
 */
public final class GeoLocator implements Callback<GeoLocator.GeoLocation> {
    public final PipaRepository repository;

    public GeoLocator(PipaRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(@NonNull Call<GeoLocation> call, @NonNull Response<GeoLocation> response) {
        GeoLocation location = response.body();
        if (response.isSuccessful() && location != null) {
            repository.ruleContext.postValue(location);
        }
    }

    @Override
    public void onFailure(@NonNull Call<GeoLocation> call, @NonNull Throwable t) {
    }

    /**
     * The getcity reply: country and city codes that RawUser's geo rules match.
     */
    public static class GeoLocation implements RuleContext {
        @SerializedName("country")
        public String country;

        @SerializedName("city")
        public String city;
    }
}
