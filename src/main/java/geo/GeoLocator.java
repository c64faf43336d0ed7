package geo;

import app.rule.model.RuleContext;

import com.google.gson.annotations.SerializedName;

/**
 * The device location as the geo service (getcity) reports it; repository.GeoLocationCallback
 * hands it to the rule engine through PipaRepository.ruleContext.
 */
public final class GeoLocator {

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
