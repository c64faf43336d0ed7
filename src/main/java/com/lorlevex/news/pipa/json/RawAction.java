/*
 * Deserialized action node that, when evaluated, shows one of four kinds of UI through the rule
 * engine's view model. evaluate() picks a branch by exact name and checks the run schedule against
 * the last show time read from MeterStore's SharedPreferences. It then wraps delay, style, event,
 * selector and either the offer parameters or the template into a PipaOfferParameters, posts a
 * StickyCountDownRunnable on the view model's uiExecutor, and records the new show time. Both
 * setters must be called first, because the listener is cast to RuleEngineViewModel and the
 * page-view callback to MeterStore; any exception during evaluation turns into false.
 */
package com.lorlevex.news.pipa.json;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import model.text.DelayConfig;

import app.rule.MeterSource;
import app.rule.MeterStore;
import app.rule.NodeResultCache;
import app.rule.PipaOfferParameters;
import app.rule.RuleEngineViewModel;
import app.rule.RuleExecuteListener;
import app.rule.StickyCountDownRunnable;

import java.util.List;

@Keep
public class RawAction implements PipaComponent {
    private static final String TAG = "Pipa " + "RawAction";
    private static final String STYLE_DIALOG = "dialog";
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("notes")
    public String notes;
    /**
     * Combined with delayType into a DelayConfig by each branch of evaluate.
     */
    @SerializedName("delay")
    public int delay;
    @SerializedName("delayType")
    public String delayType;
    /**
     * Forwarded unchanged to each StickyCountDownRunnable that evaluate posts.
     */
    @SerializedName("closable")
    public boolean closable;
    /**
     * Optional limit on how often the action repeats, read only by isAllowToRun.
     */
    @SerializedName("runschedule")
    public RunSchedule runSchedule;

    @SerializedName("selector")
    public String selector;
    /**
     * Only the template branch passes this on to PipaOfferParameters.
     */
    @SerializedName("version")
    public String version;

    /**
     * Together with event and selector, handed to PipaOfferParameters by every branch.
     */
    @SerializedName("style")
    public String style;
    @SerializedName("event")
    public String event;
    /**
     * Required by the appshowtemplate branch, which reads its id, type and html and keys the show
     * time by its id; a null template there throws and evaluate returns false.
     */
    @SerializedName("template")
    public TemplateConfig template;
    /**
     * Sent along by the offer, countdown and login branches; the offer branch skips posting
     * entirely when this is null.
     */
    @SerializedName("parameters")
    public RawOfferParameters params;
    /**
     * Set through setRuleExecuteListener; evaluate casts it to RuleEngineViewModel to reach its
     * uiExecutor.
     */
    private RuleExecuteListener ruleExecuteListener;
    /**
     * Set through setPageViewCallback; cast to MeterStore both to read last show times from its
     * preferences and to store new ones.
     */
    private MeterSource pageViewCallback;

    /**
     * Template description from JSON; width and height are mapped, but evaluate reads only id,
     * type and html.
     */
    public static class TemplateConfig {
        @SerializedName("id")
        public String templateId;
        @SerializedName("type")
        public String templateType;
        @SerializedName("width")
        public String templateWidth;
        @SerializedName("height")
        public String templateHeight;
        @SerializedName("html")
        public String html;
    }

    /**
     * Exact, case-sensitive names that select a branch in evaluate; any other name does nothing
     * and still returns true.
     */
    private static final String ACTION_SHOWOFFER = "appshowoffer";
    private static final String ACTION_SHOWLOGIN = "appshowlogin";
    private static final String ACTION_STICKYCOUNTDOWN = "appstickycountdown";
    private static final String ACTION_SHOWTEMPLATE = "appshowtemplate";

    // The last show time is keyed by the node id when onlyCheck is set, otherwise by the template id.
    private boolean isAllowToRun(boolean onlyCheck) {
        // A missing schedule, an inactive one, or one without a selected repeat interval puts no
        // limit on running.
        if (runSchedule == null) return true;

        if (!runSchedule.active) return true;

        if (runSchedule.repeatEvery == null || !runSchedule.repeatEvery.selected) {
            return true;
        } else {
            long lastShownTime;
            // onlyCheck is true for the offer, countdown and login branches and false for the
            // template branch; a key that was never written reads as 0.
            if (onlyCheck) {
                lastShownTime = ((SharedPreferences) ((MeterStore) pageViewCallback).prefs.sharedPreferences)
                        .getLong("last_show_time_" + id, 0L);
            } else {
                lastShownTime = ((SharedPreferences) ((MeterStore) pageViewCallback).prefs.sharedPreferences)
                        .getLong("last_show_time_" + template.templateId, 0L);
            }

            return shouldRepeat(runSchedule.repeatEvery, lastShownTime);
        }
    }

    /**
     * Converts the interval to milliseconds and allows a repeat once that much time has passed
     * since lastShown, measured against NodeResultCache.getTimeSinceFetch().
     */
    private boolean shouldRepeat(RepeatInterval interval, long lastShown) {
        long intervalMillis;
        // Units match case-insensitively; an unknown or null unit falls back to one hour.
        if ("hours".equalsIgnoreCase(interval.unit)) {
            intervalMillis = 1 * 60 * 60 * 1000L;
        } else if ("days".equalsIgnoreCase(interval.unit)) {
            intervalMillis = 24 * 60 * 60 * 1000L;
        } else if ("weeks".equalsIgnoreCase(interval.unit)) {
            intervalMillis = 7 * 24 * 60 * 60 * 1000L;
        } else if ("months".equalsIgnoreCase(interval.unit)) {
            intervalMillis = 30 * 24 * 60 * 60 * 1000L;
        } else {
            intervalMillis = 60 * 60 * 1000;
        }

        // Example: unit "days" with value 2 gives 2 × 86,400,000 = 172,800,000 ms, so a show at
        // lastShown may repeat once the current value reaches lastShown + 172,800,000. A value of
        // 0 or less yields a non-positive product and blocks repeating altogether.
        long value = intervalMillis * interval.value;
        return value > 0 && (lastShown + value) <= NodeResultCache.getTimeSinceFetch();
    }

    @Override
    public boolean evaluate() {
        Log.d(TAG, "evaluate() action " + name + " node: " + id + " name:" + name);
        try {
            if (ACTION_SHOWOFFER.equals(name)) {
                // A schedule that blocks the run still returns true, so evaluation counts as
                // successful without showing anything.
                if (!isAllowToRun(true)) return true;

                if (NodeResultCache.isDebugEnabled()) {
                    Log.d(TAG, "evaluate() node:" + id +
                            "  onShowOffer() name: " + name  + " sku: " + params);
                }

                DelayConfig delayCfg = new DelayConfig(delay, delayType);
                PipaOfferParameters offerParams = new PipaOfferParameters(style,
                        event, selector, delayCfg, params);
                // With no offer parameters nothing is posted and no show time is stored, yet
                // evaluate still returns true.
                if (params != null) {
                    RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                    if (NodeResultCache.isDebugEnabled()) {
                        Log.d("p", "AAA onShowOffer(): ");
                    }
                    // The last runnable argument is 3 here, 0 for the countdown, 2 for login and 1
                    // for the template branch; the show time is saved under the node id.
                    viewModel.uiExecutor.execute(new StickyCountDownRunnable(viewModel, offerParams, closable, 3));
                    ((MeterStore)pageViewCallback).setLastShowTimeByKey(Integer.toString(id),
                            NodeResultCache.getTimeSinceFetch());
                }
            } else if (ACTION_STICKYCOUNTDOWN.equals(name)) {
                if (!isAllowToRun(true)) return true;

                if (NodeResultCache.isDebugEnabled()) {
                    Log.d(TAG, "evaluate() node:" + id +
                            "  onShowStickyCountDown() name: " + name);
                }
                DelayConfig delayCfg = new DelayConfig(delay, delayType);
                PipaOfferParameters offerParams = new PipaOfferParameters(style,
                        event, selector, delayCfg, params);
                RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                viewModel.uiExecutor.execute(new StickyCountDownRunnable(viewModel, offerParams, closable, 0));
                ((MeterStore)pageViewCallback).setLastShowTime(id,
                        NodeResultCache.getTimeSinceFetch());
            } else if (ACTION_SHOWLOGIN.equals(name)) {
                if (!isAllowToRun(true)) return true;

                if (NodeResultCache.isDebugEnabled()) {
                    Log.d(TAG, "evaluate() node:" + id +
                            "  onShowLogin() name: " + name);
                }

                DelayConfig delayCfg = new DelayConfig(delay, delayType);
                PipaOfferParameters offerParams = new PipaOfferParameters(style,
                        event, selector, delayCfg, params);

                RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                viewModel.uiExecutor.execute(new StickyCountDownRunnable(viewModel, offerParams, closable, 2));
                ((MeterStore)pageViewCallback).setLastShowTime(id,
                        NodeResultCache.getTimeSinceFetch());
            } else if (ACTION_SHOWTEMPLATE.equals(name)) {
                // Uses the template id as the schedule key, so actions sharing a template id read
                // the same last show time.
                if (!isAllowToRun(false)) return true;

                if (NodeResultCache.isDebugEnabled()) {
                    Log.d(TAG, "evaluate() node:" + id +
                            " name: " + name + " template: " + template.templateId);
                }
                DelayConfig delayCfg = new DelayConfig(delay, delayType);
                // This overload takes template id, type, html and version in place of the offer
                // parameters.
                PipaOfferParameters offerParams = new PipaOfferParameters(style,
                        event, selector, delayCfg, template.templateId,
                        template.templateType, template.html, version);

                RuleEngineViewModel viewModel = (RuleEngineViewModel) ruleExecuteListener;
                viewModel.uiExecutor.execute(new StickyCountDownRunnable(viewModel, offerParams, closable, 1));
                ((MeterStore)pageViewCallback).setLastShowTimeByKey(offerParams.templateId,
                        NodeResultCache.getTimeSinceFetch());
            }
            // Reached by every branch that posted, by a branch that stopped early without
            // throwing, and by names that match no branch.
            return true;
        } catch (Exception e) {
            // Failures, including a class cast when the listener or callback has another type, or
            // a null one, return false; the stack trace is printed only with debug enabled.
            if (NodeResultCache.isDebugEnabled()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public String toString() {
        return "RawAction{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", notes='" + notes + '\'' +
                '}';
    }

    @Override
    public boolean isBooleanFlowGate() {
        // Returns true unconditionally for an action node.
        return true;
    }

    @Override
    public RawResource.RawFlowGate getFlowGate() {
        // Actions carry no flow gates, so both gate getters return null and callers must check for
        // it before use.
        return null;
    }

    @Override
    public List<RawResource.RawFlowGate> getFlowGates() {
        return null;
    }

    @Override
    public int getId() {
        return this.id;
    }

    /**
     * Its repeat interval matters only when active is true and the interval is selected.
     */
    public static class RunSchedule {
        @SerializedName("active")
        public boolean active;
        @SerializedName("repeatevery")
        public RepeatInterval repeatEvery;
    }

    public static class RepeatInterval {
        @SerializedName("selected")
        public boolean selected;
        @SerializedName("value")
        public int value;
        @SerializedName("unit")
        public String unit;
    }

    /**
     * Same text, support and groupId shape as RawOfferParameters.Benefit, but without its
     * defaults.
     */
    public static class ActionOffer {
        @SerializedName("text")
        public String text;
        @SerializedName("support")
        public boolean support;
        @SerializedName("groupId")
        public String groupId;
    }

    /**
     * Must be a MeterStore at run time, since every use casts it.
     */
    public void setPageViewCallback(MeterSource callback) {
        pageViewCallback = callback;
    }
    public void setRuleExecuteListener(RuleExecuteListener listener) {
        ruleExecuteListener = listener;
    }
}
