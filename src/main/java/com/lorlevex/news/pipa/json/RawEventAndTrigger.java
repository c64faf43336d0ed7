/*
 * Deserialized trigger node whose evaluate() decides, by case-insensitive name, whether the flow
 * may continue. For a page-view meter it may first reset the user's meter after a page count or
 * elapsed time. It then checks the viewed-page set and an expiry count, or records the page,
 * posting MeterActiveRunnable or MeterStateRunnable on the view model's executor; only reaching
 * the expiry count returns true. An A/B test node always passes, and a date-segment node passes
 * inside its optional start and end dates. The callback, listener, user id and url must be set
 * before a meter is evaluated, and any exception yields false.
 */
package com.lorlevex.news.pipa.json;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.rule.MeterActiveRunnable;
import app.rule.MeterSource;
import app.rule.MeterStateRunnable;
import app.rule.MeterStore;
import app.rule.NodeResultCache;
import app.rule.RuleEngineViewModel;
import app.rule.RuleExecuteListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@Keep
public class RawEventAndTrigger implements PipaComponent {
    private static final String TAG = "Pipa" + "RawEventAndTrigger";

    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("notes")
    public String notes;
    /**
     * Names the meter whose start time, count and resets MeterStore keeps per user.
     */
    @SerializedName("meter")
    public String meterId;
    /**
     * Holds the reset rule and expiry count the page-view meter needs; it and its resetAfter and
     * expireAt must be present for that branch.
     */
    @SerializedName("target")
    TriggerTarget target;
    /**
     * Outgoing gates; must be non-null for isBooleanFlowGate and non-empty for getFlowGate.
     */
    @SerializedName("flowgate")
    List<RawResource.RawFlowGate> flowGates;

    /**
     * yyyy-MM-dd bounds used only by the segdate branch; null or empty leaves that side open.
     */
    @SerializedName("startdate")
    public String startDate;
    @SerializedName("enddate")
    public String endDate;



    public static class TriggerTarget {
        @SerializedName("uniqueviewonly")
        UniqueViewOnly uniqueViewOnly;

        @SerializedName("resetafter")
        ResetAfter resetAfter;

        @SerializedName("expireat")
        ExpireAt expireAt;
    }

    public static class UniqueViewOnly {
        @SerializedName("value")
        public boolean value;
    }

    public static class ExpireAt {
        @SerializedName("value")
        public int value;
    }

    /**
     * selected is a boxed Boolean, so a missing key leaves it null, and unboxing it in evaluate
     * throws, which makes evaluate return false.
     */
    public static class ResetAfter {
        @SerializedName("selected")
        public Boolean selected;
        @SerializedName("unit")
        public String unit;
        @SerializedName("value")
        public int value;
    }

    public static final String TYPE_PAGE_VIEW_METER = "pageviewmeter";
    public static final String TYPE_AB_TEST = "abtest";
    public static final String TYPE_SEGMENT_DATE = "segdate";
    /**
     * Typed MeterSource but set only as a MeterStore; every use casts it back.
     */
    MeterSource pageViewCallback;
    private RuleExecuteListener ruleExecuteListener;
    /**
     * userId and url are supplied by setters and key the meter and the viewed-page set.
     */
    String userId;
    String url;

    public void setPageViewCallback(MeterStore callback) {
        pageViewCallback = callback;
    }

    public void setRuleExecuteListener(RuleExecuteListener listener) {
        ruleExecuteListener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private boolean isAfterDate(String dateStr) {
        // The date parses as midnight in the default time zone; the start is inclusive, and
        // unparseable text returns false.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        try {
            Date startDate = sdf.parse(dateStr);

            if (startDate == null) return false;

            long headerTime = NodeResultCache.getTimeSinceFetch();

            return headerTime >= startDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isBeforeDate(String dateStr) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        try {
            Date endDate = sdf.parse(dateStr);

            if (endDate == null) return false;

            long headerTime = NodeResultCache.getTimeSinceFetch();

            // Compared against midnight at the start of the end date, so any later moment on that
            // day already fails; unparseable text returns false.
            return headerTime <= endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean evaluate() {
        try {
            if (TYPE_PAGE_VIEW_METER.equalsIgnoreCase(name)) {
                // Without a meter store the node fails rather than throwing.
                if (pageViewCallback == null) return false; // error
                // This log line dereferences target.resetAfter, so a missing target or resetAfter
                // throws here and evaluate returns false.
                Log.d(TAG, name + ", will reset " + meterId + ", after " + target.resetAfter.value + " " + target.resetAfter.unit + " " + userId);
                // Read before any reset; 0 is taken below as a meter that has no start yet.
                long startTime = ((MeterStore)pageViewCallback).getMeterStartTime(userId, meterId);
                if (target != null && target.resetAfter != null && target.resetAfter.selected) {
                    // Count-based reset: with value 10, a meter already at 10 or more views is
                    // cleared before this page is counted.
                    if ("pageviews".equals(target.resetAfter.unit)) {
                        int viewCnt = ((MeterStore)pageViewCallback).getMeterCount(userId, meterId);
                        if (viewCnt >= target.resetAfter.value) {
                            ((MeterStore)pageViewCallback).resetMeter(NodeResultCache.getTimeSinceFetch(), userId, meterId);
                        }
                    } else {
                        // A time-based reset with no stored start just starts the meter now.
                        if (startTime == 0) {
                            Log.d(TAG, "reset pageViewStartTime!! "+meterId);
                            ((MeterStore)pageViewCallback).resetMeter(NodeResultCache.getTimeSinceFetch(), userId, meterId);
                        } else {
                            // The default is one day, used for "days" and any unit not listed;
                            // matching is case-sensitive, and a null unit throws.
                            long aDate = 24*60*60*1000L;
                            switch (target.resetAfter.unit) {
                                case "hours":
                                    aDate = 60*60*1000L;
                                    break;
                                case "weeks":
                                    aDate = 7 * 24*60*60*1000L;
                                    break;
                                case "months":
                                    aDate = 30 * 24*60*60*1000L;
                                    break;
                            }
                            // Example: unit "weeks", value 2 and start S give S + 1,209,600,000;
                            // the meter resets once the current time is strictly past that.
                            long resetTime = aDate * target.resetAfter.value + startTime;
                            Log.d(TAG, "resetTime: " + meterId + " " + resetTime + " <? " + NodeResultCache.getTimeSinceFetch());
                            if (resetTime < NodeResultCache.getTimeSinceFetch()) {
                                Log.d(TAG, "resetTime!! " + meterId);
                                ((MeterStore)pageViewCallback).resetMeter(NodeResultCache.getTimeSinceFetch(), userId, meterId);
                            }
                        }
                    }
                }

                // Re-read after any reset above.
                int meterCount = ((MeterStore)pageViewCallback).getMeterCount(userId, meterId);

                // Pages this user has already viewed do not count again: the current count is
                // reported with the expiry limit, and evaluate returns false without recording.
                Set<String> allViewPages = ((SharedPreferences) ((MeterStore) pageViewCallback).prefs.sharedPreferences)
                        .getStringSet("viewed_pages" + userId, new HashSet<>());
                if (allViewPages.contains(url)) {
                    RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                    viewModel.executor.execute(new MeterActiveRunnable(viewModel, meterCount, target.expireAt.value));
                    return false;
                }

                // Example with expireAt 5: at a count of 5 or more the meter is exhausted, state 0
                // is posted and the node passes; below 5 the page is recorded instead.
                if (meterCount >= target.expireAt.value) {
                    Log.d(TAG, meterId + " expired at: " + target.expireAt.value);
                    RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                    viewModel.executor.execute(new MeterStateRunnable(viewModel, 0));
                    return true;
                } else {
                    // recordPageView returns the new count, which is reported with the limit; this
                    // path then falls through to return false.
                    int viewCnt = ((MeterStore)pageViewCallback).recordPageView(userId, meterId, url);
                    Log.d(TAG, "pageView: " +viewCnt + " " + target.expireAt.value);
                    RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                    viewModel.executor.execute(new MeterActiveRunnable(viewModel, viewCnt, target.expireAt.value));
                }
            } else if (TYPE_AB_TEST.equalsIgnoreCase(name)) {
                // No split is computed here; the node always passes.
                return true;
            } else if (TYPE_SEGMENT_DATE.equalsIgnoreCase(name)) {
                // Both bounds must hold; each passes when null, empty or satisfied, and failing
                // either falls through to false.
                if (endDate == null || endDate.isEmpty() || isBeforeDate(endDate)) {
                    if (startDate == null || startDate.isEmpty() || isAfterDate(startDate)) {
                        return true;
                    }
                }
            } else {
                Log.e(TAG, "None supported node: " + name);
                return false;
            }
            return false;
        } catch (Exception e) {
            // Any exception, including a ClassCastException when the listener is not a
            // RuleEngineViewModel, fails the node; the stack trace prints only in debug mode.
            if (NodeResultCache.isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean isBooleanFlowGate() {
        // True when at least one gate carries a booleanFlowGate; an empty list gives false, and a
        // null list throws outside any catch.
        for (RawResource.RawFlowGate flowGate: flowGates) {
            if (flowGate.booleanFlowGate != null) return true;
        }
        return false;
    }

    @Override
    public RawResource.RawFlowGate getFlowGate() {
        // Returns the first gate only; an empty list throws IndexOutOfBoundsException.
        return flowGates.get(0);
    }

    @Override
    public List<RawResource.RawFlowGate> getFlowGates() {
        // Hands back the field itself, so changes through the returned list affect this node.
        return flowGates;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        // TriggerTarget has no toString, so target prints as its class name and hash.
        return "RawEventAndTrigger{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                ", target=" + target +
                ", flowGates=" + flowGates +
                '}';
    }
}
