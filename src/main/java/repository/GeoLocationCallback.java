package repository;

import androidx.annotation.NonNull;

import geo.GeoLocator;

import pipa.PipaRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the device's location from the geo service (getcity) and hands it to the rule engine
 * through PipaRepository.ruleContext. A failed lookup leaves the last known location.
 */
public final class GeoLocationCallback implements Callback<GeoLocator.GeoLocation> {
    public final PipaRepository repository;

    public GeoLocationCallback(PipaRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(@NonNull Call<GeoLocator.GeoLocation> call,
            @NonNull Response<GeoLocator.GeoLocation> response) {
        GeoLocator.GeoLocation location = response.body();
        if (response.isSuccessful() && location != null) {
            repository.ruleContext.postValue(location);
        }
    }

    @Override
    public void onFailure(@NonNull Call<GeoLocator.GeoLocation> call, @NonNull Throwable t) {
    }
}
