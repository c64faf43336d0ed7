package com.lorlevex.news;

/**
 * Build-time switches of this app's features. Several callers read the same switch under more
 * than one name (analyticsEnabled, analyticsEnabledAlias; analyticsEnabledAliasTwo gates billing
 * and the paywall rules, as subscriptionsEnabled did in the older HomeActivity).
 */
public final class FeatureFlags {

    /** Purchase and click events go to the tracking API. */
    public static final boolean analyticsEnabled = true;
    public static final boolean analyticsEnabledAlias = analyticsEnabled;

    /** Billing, subscription status and the paywall rules of the home and account screens. */
    public static final boolean analyticsEnabledAliasTwo = true;
    public static final boolean subscriptionsEnabled = analyticsEnabledAliasTwo;

    /** The paywall (PIPA) rules and templates on the article screen. */
    public static final boolean pipaEnabled = true;

    /** In-app review prompt, at most every 90 days. */
    public static final boolean reviewEnabled = true;

    /** Debug-only menu items (local plan, JSON view). */
    public static final boolean isDebug = false;

    /** Query parameters of a deep link that become rule tags (the campaign parameters). */
    public static final String[] trackingParams = {"utm_source", "utm_medium", "utm_campaign"};

    private FeatureFlags() {
    }
}
