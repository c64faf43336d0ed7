/*
 * Matches a rule response against the current page and walks the matched rule's component graph.
 * executeRule2 picks the root page resource on the calling thread, registers resources in
 * componentsById and hands the rule to a RuleExecutionTask on the single executor; each early exit
 * posts the callback, if any, to uiExecutor with a distinct code. The task registers more
 * components, then calls getComponents2 and traverseTree2, which look ids up in componentsById, so
 * a node must be registered before traversal reaches it. debugEnabled, session and meterStore are
 * shared with the task.
 */
package app.rule;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.pipa.json.PipaComponent;
import com.lorlevex.news.pipa.json.RawEventAndTrigger;
import com.lorlevex.news.pipa.json.RawResource;
import com.lorlevex.news.pipa.json.RuleResponse;

import concurrent.SerialExecutor;
import app.core.AppComponents;
import app.feed.items.SingleLiveEvent;

import app.data.UserRepository;
import app.rule.model.RuleContext;
import base.RuleSession;
import pipa.PipaRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public final class RuleEngineViewModel extends AndroidViewModel implements RuleExecuteListener {

    public static final int DEFAULT_FLAG;

    /**
     * Refreshed from NodeResultCache at the start of each executeRule2; it gates debug logging
     * here and in RuleExecutionTask.
     */
    public boolean debugEnabled;

    public final MeterStore meterStore;
    public final ExecutorService executor;
    public final PipaRepository pipaRepository;
    public final SerialExecutor uiExecutor;

    public int mode;
    public int stage;
    /** The meter's count and its limit as the banner templates fill them in for $1 and $2 (set with mode and stage). */
    public int param1;
    public int param2;
    public RuleResponse currentResponse;
    public RuleSession session;

    public final SingleLiveEvent requestGate = new SingleLiveEvent(1);

    // node id -> component of the current rule
    public final HashMap componentsById = new HashMap<>();

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Dependencies come from the AppComponents singleton: the executor runs rule tasks and
     * uiExecutor runs callbacks and MeterStateRunnable.
     */
    public RuleEngineViewModel(@NonNull Application application) {
        super(application);

        AppComponents componentsHolder = AppComponents.getInstance(application);
        executor = componentsHolder.singleExecutor;
        uiExecutor = componentsHolder.lruCache;
        pipaRepository = componentsHolder.pipaRepository;
        meterStore = componentsHolder.configRepository;
    }

    /**
     * Callback codes posted to uiExecutor: 0 for a null response, 1 when isMobile is false, 2 when
     * no page resource accepts the url, and 3 from the task once traversal ends. A null callback
     * skips posting but not the early returns.
     */
    public final void executeRule2(RuleContext context, final RuleResponse response, MediaEntity session, UserRepository dataSource,
                      long paId, String url, ArrayList tags,
                      final RuleCallback callback) {
        boolean debug = debugEnabled = NodeResultCache.isDebugEnabled();
        this.session = session;

        if (response == null) {
            if (callback != null) {
                uiExecutor.execute(new CallbackRunnable(callback, 0));
            }
            return;
        }

        if (!response.isMobile) {
            if (debug) {
                Log.d("p", "executeRule() skip due to: " + response.schema + " " + response.isMobile);
            }
            if (callback != null) {
                uiExecutor.execute(new CallbackRunnable(callback, 1));
            }
            return;
        }

        // Every resource of every rule is scanned; an accepting page resource overwrites any
        // earlier match, so the last accepting page across all rules becomes the root and its rule
        // is the one run.
        RawResource rawResource = null;
        RuleResponse.RawRule rule = null;
        //looking for article page
        for (RuleResponse.RawRule routine : response.rules) {
            for (RawResource res : routine.resources) {
                if (res.isPage()) {
                    res.setUrlAndTags(url, tags);
                    // A rejecting page stops the scan of this rule's remaining resources only; the
                    // outer loop moves on to the next rule, and resources already registered stay
                    // in the map.
                    if (!res.evaluate()) {
                        if (debugEnabled) {
                            Log.d("p", "executeRule() " + paId + " rawResource " +
                                    res.name + " node:" + res.id + " not accept " + url);
                        }
                        // no further check
                        break;
                    }
                    else {
                        if (debugEnabled) {
                            Log.d("p", "executeRule() " + paId + " rawResource " +
                                    res.name + " node:" + res.id + " accept " + url);
                        }
                        componentsById.put(res.id, res);
                        rawResource = res;
                        rule = routine;
                    }
                } else if (res.isSegPage()) {
                    // Resources for which isSegPage holds get the url and tags and are registered
                    // without being evaluated here, leaving them reachable during traversal.
                    res.setUrlAndTags(url, tags);
                    componentsById.put(res.id, res);
                } else {
                    Log.e("p", "executeRule() unknown RawResource node: " + res.id + " type: " + res.name);
                }
            }
        }

        if (rule == null) {
            // No rule matched: a MeterStateRunnable with code 1 is queued on uiExecutor ahead of
            // the callback.
            uiExecutor.execute(new MeterStateRunnable(this, 1));

            if (callback != null) {
                uiExecutor.execute(new CallbackRunnable(callback, 2));
            }
            return;
        }

        if (debugEnabled) {
            Log.d("p", "executeRule(), article: " + paId + " matched rule, root node: " + rawResource.getId());
        }

        // The rest runs on the executor, since the task queries the database and makes blocking
        // network calls.
        Runnable runnable = new RuleExecutionTask(this, dataSource, rule, context, response, url, rawResource, callback);
        executor.execute(runnable);
    }

    /**
     * Keeps the order of the ids and drops any id with no registered component, logging it only
     * when debugging; an empty input gives an empty list.
     */
    public final ArrayList<PipaComponent> getComponents2(List<Integer> ids) {
        ArrayList<PipaComponent> components = new ArrayList<>();
        for (Integer id : ids) {
            PipaComponent component = (PipaComponent) componentsById.get((int) id);
            if (component != null) {
                components.add(component);
            } else {
                if (debugEnabled) {
                    Log.d("p", "getComponents() can not find " + (int) id + ", contain: " + componentsById.containsKey((int) id));
                }
            }
        }
        return components;
    }

    /**
     * Walks the graph one level at a time: each component is evaluated, the successors chosen for
     * the whole level are collected into one list, and the method recurses on that list until a
     * level yields none. Components with no flow gates are leaves.
     */
    public final void traverseTree2(ArrayList<PipaComponent> components) {
        ArrayList<PipaComponent> nextComponents = new ArrayList<>();
        for (PipaComponent current : components) {
            boolean pass = current.evaluate();

            List<RawResource.RawFlowGate> gates = current.getFlowGates();
            if (gates == null || gates.isEmpty()) {
                continue;
            }

            // filed flowGate could a booleanFlowGate
            if (current.isBooleanFlowGate()) {
                // Only the first gate is read; the evaluation result picks its true or false id
                // list.
                RawResource.RawFlowGate currentGate = gates.get(0);

                List<Integer> nextNodes;
                if (pass) {
                    nextNodes = currentGate.booleanFlowGate.trueGate;
                } else {
                    nextNodes = currentGate.booleanFlowGate.falseGate;
                }
                if (debugEnabled) {
                    Log.d("Pipa", "traverseTree()  node " + current.getId() + " " + pass +
                            ", next booleanFlowGate  " + currentGate.booleanFlowGate.formatGates(nextNodes));
                }
                final ArrayList<PipaComponent> nextComponent = getComponents2(nextNodes);
                nextComponents.addAll(nextComponent);
            }
            // otherwise it is a eventAndTrigger component
            else if (current instanceof RawEventAndTrigger) {
                RawEventAndTrigger you = (RawEventAndTrigger) current;

                float rand;
                // With no meterId a fresh draw in [0, 1) is made each time. Otherwise the draw is
                // stored per session url and meterId, so the same user keeps the same variant; -1
                // marks a draw not yet stored, since real draws are never negative.
                if (TextUtils.isEmpty(you.meterId)) {
                    rand = new Random().nextFloat();
                } else {
                    String hash = ((MediaEntity) session).url + "_" + you.meterId;
                    AppPreferences preferences = meterStore.prefs;
                    rand = ((SharedPreferences) preferences.sharedPreferences).getFloat("ab_test_number" + hash, -1);
                    if (rand < 0) {
                        rand = new Random().nextFloat();
                        ((SharedPreferences) preferences.sharedPreferences).edit().putFloat("ab_test_number" + hash, rand).commit();
                    }
                }

                if (debugEnabled) {
                    Log.d("p", "traverseTree() [abtest] node " + current.getId() + " name: " + you.meterId + ",  random result " + rand);
                }

                // extract a list of RawVariantFlowGate from gates
                List<RawResource.RawVariantFlowGate> _gates = new ArrayList<>();
                for (RawResource.RawFlowGate flowGate: gates) {
                    if (flowGate.variantFlowGate != null) { // in case
                        _gates.add(flowGate.variantFlowGate);
                    }
                }

                // Gate percents are stacked into consecutive half-open ranges: percents 0.25 and
                // 0.75 give [0, 0.25) and [0.25, 1.0), and a draw of 0.4 lands in the second.
                float begin = 0;
                ArrayList<WeightedRange> ranges = new ArrayList<>();
                for (RawResource.RawVariantFlowGate gate : _gates) {
                    WeightedRange range = new WeightedRange(begin, begin + gate.percent);
                    range.variant = gate;
                    ranges.add(range);

                    begin += gate.percent;
                }

                WeightedRange result = null;
                for (WeightedRange range : ranges) {
                    boolean equalBegin = range.start <= rand;
                    boolean lessEnd = range.end > rand;
                    if (equalBegin && lessEnd) {
                        result = range;
                        break;
                    }
                }

                // When no range holds the draw, for example when the percents sum to less than the
                // draw, this node adds no successors.
                if (result != null) {
                    final ArrayList<PipaComponent> nextComponent = getComponents2(result.variant.execution);
                    if (debugEnabled) {
                        for (PipaComponent component : nextComponent) {
                            Log.d("p", "traverseTree() [abtest] nextComponentId " + component.getId());
                        }
                    }

                    nextComponents.addAll(nextComponent);
                }
            }
        }

        if (!nextComponents.isEmpty()) {
            traverseTree2(nextComponents);
        }
    }
}
