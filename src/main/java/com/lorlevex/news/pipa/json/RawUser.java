/*
 * Holds a rule's user node as read by Gson and decides whether the current user satisfies its
 * target. initParameters stores the account, subscriptions, location and email-verified flag, and
 * must run before evaluate, which hands them to RawUserTarget.matches. matches walks the selected
 * checks in a fixed order (login status, email verification, device, country, then subscription
 * access) and stops at the first one that fails. RawLoginRule, RawAccessRule and RawGeoAccessRule
 * each hold one selectable check and its comparison.
 */
package com.lorlevex.news.pipa.json;

import com.google.gson.annotations.SerializedName;

import android.util.Log;

import androidx.annotation.Keep;

import com.lorlevex.news.db.entities.MediaEntity;

import geo.GeoLocator;

import app.rule.NodeResultCache;
import app.rule.PipaUtils;

import app.rule.model.RuleContext;
import base.RuleSession;
import base.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RawUser implements PipaComponent {
    public static String TAG = "RawUser";
    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public int id;

    @SerializedName("notes")
    public String notes;

    @SerializedName("target")
    public RawUserTarget target;

    @SerializedName("flowgate")
    public List<RawResource.RawFlowGate> flowGates;

    /**
     * Gson skips the transient fields; they get their values only from initParameters.
     */
    public transient RuleContext geoLocation;
    private transient RuleSession currentAccount;
    private transient List<SubscriptionItem> subscriptions;
    private boolean isEmailVerified;

    @Override
    public boolean evaluate() {
        boolean accept = target.matches(id, currentAccount, subscriptions, geoLocation, isEmailVerified);
        // This log line casts currentAccount to MediaEntity outside any try block, so evaluate
        // needs that concrete type; imageUrl and playable are read here only for logging.
        Log.d(TAG, "evaluate() node: " + id + " " + accept + ", target accept ?? " + ((MediaEntity) currentAccount).imageUrl + " logged in: " + ((MediaEntity) currentAccount).playable);
        return accept;
    }

    public void initParameters(RuleSession currentAccount, List<SubscriptionItem> subscriptions, RuleContext geoLocation, boolean isEmailVerified) {
        this.subscriptions = subscriptions;
        this.geoLocation = geoLocation;
        this.currentAccount = currentAccount;
        this.isEmailVerified = isEmailVerified;
    }

    /**
     * True only when the hasaccessto rule is selected and the account's playable flag is set;
     * hasAccessTo and its selected flag must be non-null, and currentAccount must be a
     * MediaEntity.
     */
    public boolean needEvaluateAtServer() {
        return target.hasAccessTo.selected && ((MediaEntity) currentAccount).playable;
    }

    @Override
    public RawResource.RawFlowGate getFlowGate() {
        return flowGates.get(0);
    }

    @Override
    public List<RawResource.RawFlowGate> getFlowGates() {
        return flowGates;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isBooleanFlowGate() {
        // Every user node reports a boolean flow gate.
        return true;
    }

    @Override
    public String toString() {
        return "RawUser{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                ", target=" + target +
                ", flowGates=" + flowGates +
                '}';
    }

    public static class RawUserTarget {
        @SerializedName("loginstatus")
        public RawLoginRule loginStatus;
        @SerializedName("emailverified")
        public RawLoginRule emailVerified;

        @SerializedName("hasaccessto")
        public RawAccessRule hasAccessTo;

        @SerializedName("hasnoaccessto")
        public RawAccessRule hasNoAccessTo;

        @SerializedName("onfirstvisit")
        public RawLoginRule onFirstVisit;

        @SerializedName("promotionredeemed")
        public RawLoginRule promotionRedeemed;

        @SerializedName("campaignsviewed")
        public RawLoginRule campaignsViewed;

        @SerializedName("devices")
        public RawAccessRule devices;

        @SerializedName("geocountry")
        public RawGeoAccessRule geoCountry;

        @SerializedName("geocity")
        public RawAccessRule geoCity;

        @SerializedName("referred")
        public RawAccessRule referred;


        /**
         * accept starts false and each selected check overwrites it, so a node with no selected
         * checks returns false, while a passing last selected check returns true. Any exception,
         * such as a failed cast, is caught and accept's value at that moment is returned, for
         * example true if login had already passed.
         */
        public boolean matches(final long nodeId, RuleSession currentAccount, List<SubscriptionItem> subscriptions, RuleContext ruleContext, boolean isEmailVerified) {
            boolean accept = false;
            try {
                if (loginStatus != null && loginStatus.selected) {
                    // Login status is taken from the account's playable flag.
                    accept = loginStatus.matchesLoginStatus(((MediaEntity) currentAccount).playable);
                    if (!accept) {
                        return false;
                    }
                }

                if (emailVerified != null && emailVerified.selected) {
                    accept = emailVerified.matchesLoginStatus(isEmailVerified);
                    if (!accept) {
                        return false;
                    }
                }

                if (devices != null && devices.selected) {
                    // Devices are compared by exact equality against the fixed string Android.
                    accept = devices.matches("Android", nodeId, true);
                    if (!accept) {
                        return false;
                    }
                }

                // Skipped when no location is known; a non-null ruleContext must be a
                // GeoLocator.GeoLocation.
                if (geoCountry != null && geoCountry.selected && ruleContext != null) {
                    accept = geoCountry.matchesGeo(((GeoLocator.GeoLocation) ruleContext).country, ((GeoLocator.GeoLocation) ruleContext).city);
                    if (!accept) {
                        return false;
                    }
                }

                if (hasAccessTo != null && hasAccessTo.selected) {
                    // A cached result for this node wins over the subscription list; with no
                    // cached result and no subscriptions, the check fails.
                    Boolean cached = NodeResultCache.getCachedNodeResult(nodeId);

                    if (subscriptions.isEmpty() && cached == null) {
                        return false;
                    }

                    if (cached != null) {
                        return cached;
                    }

                    for (SubscriptionItem subscription : subscriptions) {
                        // Subscriptions with status 2 at the time since fetch are passed over and
                        // leave accept false; the first other subscription whose SKU matches a
                        // hasAccessTo wildcard ends the loop with true.
                        if (subscription.getStatus(NodeResultCache.getTimeSinceFetch()) == 2) {
                            accept = false;
                            continue;
                        }

                        accept = hasAccessTo.matches(subscription.getSku(), nodeId, false);
                        Log.d(TAG, "evaluate() node: " + nodeId + "  hasaccessto " + subscription.getSku() + ": " + accept);
                        if (accept) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                if (NodeResultCache.isDebugEnabled()) {
                    ex.printStackTrace();
                }
            }

            return accept;
        }
    }


    public static class RawLoginRule {
        @SerializedName("value")
        public String value;

        @SerializedName("selected")
        public Boolean selected;


        /**
         * Compares case-insensitively: the value true needs the flag set, false needs it clear,
         * and any other value, including null, passes.
         */
        public boolean matchesLoginStatus(boolean loggedIn) {
            if ("true".equalsIgnoreCase(this.value) && !loggedIn) return false;

            if ("false".equalsIgnoreCase(this.value) && loggedIn) return false;

            return true;
        }
    }

    public static class RawAccessRule {
        @SerializedName("value")
        public List<String> value;

        @SerializedName("selected")
        public Boolean selected;

        @SerializedName("checkkind")
        public String checkKind;


        /**
         * With checkKind any, passes on the first entry that is equal to object (equal true) or
         * wildcard-matches it (equal false). With all, every entry must match, so an empty list
         * gives false for any and true for all. Other kinds give false, and value must be non-null
         * for any or all.
         */
        public boolean matches(String object, long nodeId, boolean equal) {
            if ("any".equalsIgnoreCase(checkKind)) {
                for (String s : value) {

                    if (equal) {
                        if (s.equals(object)) return true;
                    } else {
                        if (NodeResultCache.isDebugEnabled()) {
                            Log.d(TAG, "evaluate() node: " + nodeId + " try match rule:" + s + " value:" + object);
                        }

                        if (PipaUtils.matchesWildcard(s, object)) {
                            return true;
                        }
                    }
                }

                return false;
            }

            if ("all".equalsIgnoreCase(checkKind)) {
                for (String s : value) {
                    if (equal) {
                        if (!s.equals(object)) return false;
                    } else {
                        if (!PipaUtils.matchesWildcard(s, object)) return false;
                    }
                }

                return true;
            }

            return false;
        }
    }

    public static class RawGeoAccessRule {
        @SerializedName("value")
        public List<RawGeoRule> value;

        @SerializedName("selected")
        public Boolean selected;

        @SerializedName("checkkind")
        public String checkKind;


        /**
         * Only checkKind any is handled. Each rule becomes a country key, or one country_city key
         * per listed city; for example, name DE with geocity [Berlin, Munich] gives DE_Berlin and
         * DE_Munich, which match only country DE with city Berlin or Munich.
         */
        public boolean matchesGeo(String country, String city) {
            if ("any".equalsIgnoreCase(checkKind)) {

                List<RawGeoRule> data = value;

                ArrayList<String> geoList = new ArrayList<String>();

                for (RawGeoRule rule : data) {
                    if (rule.geoCity == null || rule.geoCity.isEmpty()) {
                        geoList.add(rule.name);
                    } else {
                        for (String ci : rule.geoCity) {
                            geoList.add(rule.name + "_" + ci);
                        }
                    }
                }


                for (String key : geoList) {
                    // A key containing an underscore is compared as a country_city pair, so a
                    // country name that itself contains one is also tested against the pair.
                    if (key.contains("_")) {
                        if (key.equals(country + "_" + city)) {
                            return true;
                        }
                    } else {
                        if (key.equals(country)) {
                            return true;
                        }
                    }
                }

                return false;
            }

            return false;
        }
    }

    /**
     * A country name with an optional city list; a null or empty list makes the rule cover the
     * whole country.
     */
    public static class RawGeoRule {
        @SerializedName("name")
        public String name;

        @SerializedName("geocity")
        public List<String> geoCity;

    }
}
