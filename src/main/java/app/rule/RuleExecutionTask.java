/*
 * Runs one matched rule on the engine's executor: loads all stored subscription rows, settles a
 * true or false result for each user condition of the rule and writes the results to
 * NodeResultCache. It then registers the rule's users, events and actions in the engine's
 * componentsById, wires events and actions to the engine and its meterStore, and traverses from
 * the true branch of the root page resource. The callback is posted to the engine's uiExecutor
 * with code 3 when traversal returns. Registration must finish before traversal, because
 * getComponents2 skips ids missing from the map.
 */
package app.rule;

import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PlaySubscription;
import com.lorlevex.news.db.entities.SubscriptionInfo;
import com.lorlevex.news.pipa.json.PipaComponent;
import com.lorlevex.news.pipa.json.RawAction;
import com.lorlevex.news.pipa.json.RawEventAndTrigger;
import com.lorlevex.news.pipa.json.RawResource;
import com.lorlevex.news.pipa.json.RawResponse;
import com.lorlevex.news.pipa.json.RawUser;
import com.lorlevex.news.pipa.json.RuleResponse;

import app.data.UserRepository;
import app.rule.model.RuleContext;
import base.SubscriptionItem;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.support.PlaySubscriptionDao;
import app.support.SubscriptionDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public final class RuleExecutionTask implements Runnable {

    public final UserRepository dataSource;
    public final RuleResponse.RawRule rule;
    public final RuleContext context;
    public final RuleResponse response;
    public final String url;
    public final RawResource resource;
    public final RuleCallback callback;
    /**
     * The engine supplies the shared component map, the session, both executors, the repository
     * and the debug flag.
     */
    public final RuleEngineViewModel engine;

    @Override
    public final void run() {

        // Rows from both subscription tables are gathered into one list of SubscriptionItem, which
        // initParameters receives for every user condition.
        List<SubscriptionItem> subsItems;
        {
            UserRepository repository = (UserRepository) dataSource;
            ArrayList<SubscriptionItem> subs = new ArrayList<>();

            // subscriptions table
            SubscriptionDao subscriptionDao = repository.subscriptionDao;
            // The statement comes from Room's pooled queries; the finally block closes the cursor
            // and releases the statement even when mapping a row throws.
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from subscriptions", 0);
            RoomDatabase db = (RoomDatabase) subscriptionDao.db;
            db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(db, statement, false, null);
            ArrayList<SubscriptionInfo> subscriptions;
            try {
                // getColumnIndexOrThrow ends the whole task with an exception if a column is
                // absent from the table.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int currentTermEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentTermEnd");
                int currentTermStartIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentTermStart");
                int planNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "planName");
                int subsStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subsStatus");
                int subsTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subsType");
                subscriptions = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    SubscriptionInfo info = new SubscriptionInfo();
                    info.userId = cursor.getLong(idIndex);
                    // Text columns holding SQL NULL become null fields rather than empty strings.
                    info.termEnd = cursor.isNull(currentTermEndIndex) ? null : cursor.getString(currentTermEndIndex);
                    info.termStart = cursor.isNull(currentTermStartIndex) ? null : cursor.getString(currentTermStartIndex);
                    info.planName = cursor.isNull(planNameIndex) ? null : cursor.getString(planNameIndex);
                    info.subsStatus = cursor.isNull(subsStatusIndex) ? null : cursor.getString(subsStatusIndex);
                    info.subsType = cursor.isNull(subsTypeIndex) ? null : cursor.getString(subsTypeIndex);
                    subscriptions.add(info);
                }
            } finally {
                cursor.close();
                statement.release();
            }
            // Rows from subscriptions come first in the merged list, followed by the rows of
            // play_subscriptions.
            subs.addAll(subscriptions);

            // play_subscriptions table
            PlaySubscriptionDao playDao = repository.playSubscriptionDao;
            RoomSQLiteQuery playStatement = RoomSQLiteQuery.acquire("SELECT * FROM play_subscriptions", 0);
            ((RoomDatabase) playDao.db).assertNotSuspendingTransaction();
            Cursor playCursor = DBUtil.query((RoomDatabase) playDao.db, playStatement, false, null);
            ArrayList<PlaySubscription> playSubscriptions;
            try {
                int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "primaryKey");
                int statusJsonIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "subscriptionStatusJson");
                int alreadyOwnedIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "subAlreadyOwned");
                int localPurchaseIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isLocalPurchase");
                int platformIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "platform");
                int skuIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "sku");
                int packageNameIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "packageName");
                int titleIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "subscriptionTitle");
                int periodIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "period");
                int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "purchaseToken");
                int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "purchaseTime");
                int entitlementActiveIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isEntitlementActive");
                int willRenewIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "willRenew");
                int expiredIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isExpired");
                int cancelledIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isCancelled");
                int activeUntilIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "activeUntilMillisec");
                int freeTrialIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isFreeTrial");
                int gracePeriodIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isGracePeriod");
                int accountHoldIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "isAccountHold");
                int orderIdIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "orderId");
                int priceMicrosIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "priceAmountMicros");
                int currencyIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "priceCurrencyCode");
                int deferDaysIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "deferDays");
                int deferTimeIndex = CursorUtil.getColumnIndexOrThrow(playCursor, "deferTime");
                playSubscriptions = new ArrayList<>(playCursor.getCount());
                while (playCursor.moveToNext()) {
                    PlaySubscription item = new PlaySubscription();
                    item.primaryKey = playCursor.getInt(primaryKeyIndex);
                    item.subscriptionStatusJson = playCursor.isNull(statusJsonIndex) ? null : playCursor.getString(statusJsonIndex);
                    // Integer flag columns become booleans by a nonzero test, so 0 is false and
                    // any other value true.
                    item.subAlreadyOwned = playCursor.getInt(alreadyOwnedIndex) != 0;
                    item.isLocalPurchase = playCursor.getInt(localPurchaseIndex) != 0;
                    item.platform = playCursor.isNull(platformIndex) ? null : playCursor.getString(platformIndex);
                    item.sku = playCursor.isNull(skuIndex) ? null : playCursor.getString(skuIndex);
                    item.packageName = playCursor.isNull(packageNameIndex) ? null : playCursor.getString(packageNameIndex);
                    item.subscriptionTitle = playCursor.isNull(titleIndex) ? null : playCursor.getString(titleIndex);
                    item.period = playCursor.isNull(periodIndex) ? null : playCursor.getString(periodIndex);
                    item.purchaseToken = playCursor.isNull(purchaseTokenIndex) ? null : playCursor.getString(purchaseTokenIndex);
                    item.purchaseTime = playCursor.getLong(purchaseTimeIndex);
                    item.isEntitlementActive = playCursor.getInt(entitlementActiveIndex) != 0;
                    item.willRenew = playCursor.getInt(willRenewIndex) != 0;
                    item.isExpired = playCursor.getInt(expiredIndex) != 0;
                    item.isCancelled = playCursor.getInt(cancelledIndex) != 0;
                    // activeUntilMillisec is the only numeric column that keeps a SQL NULL as
                    // null.
                    item.activeUntilMillisec = playCursor.isNull(activeUntilIndex) ? null : playCursor.getLong(activeUntilIndex);
                    item.isFreeTrial = playCursor.getInt(freeTrialIndex) != 0;
                    item.isGracePeriod = playCursor.getInt(gracePeriodIndex) != 0;
                    item.isAccountHold = playCursor.getInt(accountHoldIndex) != 0;
                    item.orderId = playCursor.isNull(orderIdIndex) ? null : playCursor.getString(orderIdIndex);
                    item.priceAmountMicros = playCursor.getLong(priceMicrosIndex);
                    item.priceCurrencyCode = playCursor.isNull(currencyIndex) ? null : playCursor.getString(currencyIndex);
                    item.deferDays = playCursor.getInt(deferDaysIndex);
                    item.deferTime = playCursor.getLong(deferTimeIndex);
                    playSubscriptions.add(item);
                }
            } finally {
                playCursor.close();
                playStatement.release();
            }
            subs.addAll(playSubscriptions);

            subsItems = subs;
        }

        // users that have to be evaluated by the server
        List<RawUser> mobileEvaluates = new ArrayList<>();
        // Results are collected here and written to the cache only after all local and server
        // evaluations finish.
        List<NodeResult> ruleResults = new ArrayList<>();

        // check users
        for (RawUser raw : rule.users) {
            // Each user condition is registered before the cache check, so it stays reachable in
            // traversal even when its result is reused.
            engine.componentsById.put(raw.id, raw);

            // The last argument is true only when the session's version is 1.
            raw.initParameters(engine.session, subsItems, context, ((MediaEntity) engine.session).version == 1);

            // use cache if ready
            if (NodeResultCache.getCachedNodeResult(raw.id) != null) {
                // A cached node is neither evaluated again nor sent to the server, and gets no new
                // entry in ruleResults.
                continue;
            }

            // For a playable session, a condition that needs the server is first tried locally; a
            // local true is final and only a local false is queued for the server. Every other
            // condition is settled locally, true or false.
            if (((MediaEntity) engine.session).playable && raw.needEvaluateAtServer()) {
                if (raw.evaluate()) {
                    NodeResult nr = new NodeResult(raw.id, true);
                    ruleResults.add(nr);
                } else {
                    mobileEvaluates.add(raw);
                }
            } else {
                NodeResult nr = new NodeResult(raw.id, raw.evaluate());
                ruleResults.add(nr);
            }
        }

        // Server checks run one after another, only after every user condition has been handled
        // locally.
        for (RawUser raw : mobileEvaluates) {
            try {

                // call.execute() blocks this executor thread until the server answers; the request
                // carries the cache's session id, the plan id, the node id, the session's author
                // value and the condition target.
                Call<RawResponse> call = engine.pipaRepository.api.evaluatePipaRawUserTarget(
                        NodeResultCache.getInstance().sessionId, this.response.planId, raw.id,
                        ((MediaEntity) engine.session).author, raw.target);

                Response<RawResponse> response = call.execute();
                // A non-success status, an empty body or an IOException leaves the node without a
                // result, and the loop moves on to the next queued condition.
                if (response.isSuccessful()) {
                    RawResponse r2 = response.body();
                    if (r2 != null) {
                        RawResponse.RawSession data = r2.data;
                        if (engine.debugEnabled) {
                            Gson gson = new Gson();
                            String token = ((MediaEntity) engine.session).author;
                            // The author value is masked as "<hidden>" in the log, so only whether
                            // a value exists is shown.
                            Log.e("p", String.format("RawUserEvaluateResponse.RawData %s, %s, %s, %s, %s ",
                                    data, this.response.planId, raw.id, token == null ? null : "<hidden>",
                                    gson.toJson(raw.target)));
                        }
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other value, including null, counts as false.
                        NodeResult nr = new NodeResult(raw.id, Boolean.parseBoolean(data.value));
                        ruleResults.add(nr);
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        String userId = ((MediaEntity) engine.session).url;
        NodeResultCache cache = NodeResultCache.getInstance();
        // Results go into the shared NodeResultCache, keyed by node id, before traversal starts.
        for (NodeResult result : ruleResults) {
            if (cache.debugEnabled) {
                Log.d("e", "AAA cacheNodeResult() " + result.nodeId + " " + result.result);
            }
            cache.results.put(result.nodeId, result.result);
        }

        // Events get the page url, the session url as their user id, meterStore as page-view
        // callback and the engine as rule-execute listener.
        for (RawEventAndTrigger event : rule.eventAndTriggers) {
            engine.componentsById.put(event.getId(), event);
            event.setUrl(url);
            event.setUserId(((MediaEntity) engine.session).url);
            event.setPageViewCallback(engine.meterStore);
            event.setRuleExecuteListener(engine);
        }

        if (engine.debugEnabled) {
            Log.d("p", "executeRule() token: " + (((MediaEntity) engine.session).author == null ? null : "<hidden>"));
            Log.d("p", "executeRule() userId: " + ((MediaEntity) engine.session).url);
        }

        // Null entries in the action list are skipped; each other action gets the engine and
        // meterStore and is registered by id, ready for traversal.
        for (RawAction action : rule.actions) {
            if (action == null) {
                continue;
            }
            action.setRuleExecuteListener(engine);
            action.setPageViewCallback(engine.meterStore);
            engine.componentsById.put(action.id, action);
            if (engine.debugEnabled) {
                Log.d("p", "executeRule() add action node: " + action.getId());
            }
        }

        // The root page resource already evaluated true in executeRule2, so traversal starts from
        // its true branch rather than from the root itself.
        List<Integer> beginNodes =
                resource.getFlowGate().booleanFlowGate.trueGate;
        ArrayList<PipaComponent> components = engine.getComponents2(beginNodes);
        engine.traverseTree2(components);

        // Code 3 is posted only after traversal returns, so the callback runs once the whole walk
        // has finished.
        if (callback != null) {
            Runnable runnable = new CallbackRunnable(callback, 3);
            engine.uiExecutor.execute(runnable);
        }

        Log.d("p", "executeRule() end executed rule ");
    }

    public RuleExecutionTask(RuleEngineViewModel engine, UserRepository dataSource, RuleResponse.RawRule rule, RuleContext context, RuleResponse response,
                        String url, RawResource resource, RuleCallback callback) {
        this.engine = engine;
        this.dataSource = dataSource;
        this.rule = rule;
        this.context = context;
        this.response = response;
        this.url = url;
        this.resource = resource;
        this.callback = callback;
    }
}
