/*
 * Runs a Room query against the database held in the DAO's first slot, turns every result row into
 * a PlaySubscription, and returns them as an ArrayList. PlaySubscriptionDao hands it to a
 * LiveData, which calls call() whenever play_subscriptions is invalidated while observed; call()
 * goes to query(), where mode picks the branch. The query object is kept across runs and released
 * only in finalize, so one task can be called many times. Both branches of query() map the same
 * twenty-four columns in the same way.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.lorlevex.news.db.entities.PlaySubscription;

import java.util.ArrayList;
import java.util.concurrent.Callable;




public final class SubscriptionQueryTask implements Callable {
    /**
     * Selects the branch in call(), finalize() and query(); 0 and every other value lead to the
     * same steps.
     */
    public final int mode;
    /**
     * This is the DAO, not the database itself: query() reads the database from its first slot, so
     * that slot must hold a RoomDatabase.
     */
    public final PlaySubscriptionDao database;
    /**
     * Acquired by the caller and held by this task from then on; only finalize releases it.
     */
    public final RoomSQLiteQuery statement;

    public SubscriptionQueryTask(PlaySubscriptionDao dao, RoomSQLiteQuery statement, int mode) {
        this.mode = mode;
        this.database = dao;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                // The list becomes the Callable's result; a query or mapping error propagates to
                // whoever runs the task.
                return query();
            default:
                return query();
        }
    }

    @Override
    public final void finalize() {
        switch (this.mode) {
            case 0:
                // Releasing here, not after each query, lets the LiveData rerun the task with the
                // same query object. finalize runs only when the task is garbage collected, and it
                // may never run.
                this.statement.release();
                return;
            default:
                this.statement.release();
                return;
        }
    }

    /**
     * Columns are matched by name, so the indexes belong to this cursor only and are looked up
     * again on each call.
     */
    public final ArrayList query() {
        ArrayList arrayList;
        PlaySubscription subscription;
        boolean z;
        switch (this.mode) {
            case 0: {
                // false tells DBUtil not to copy the cursor into memory, so rows are read from the
                // live database cursor, which is why it must be closed in finally.
                Cursor cursor = DBUtil.query((RoomDatabase) this.database.first, this.statement, false);
                try {
                    // Every column index is resolved before any row is read. getColumnIndexOrThrow
                    // throws IllegalArgumentException when a name is absent, so a table missing
                    // one of these columns fails before any PlaySubscription is built.
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    int statusJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriptionStatusJson");
                    int alreadyOwnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subAlreadyOwned");
                    int localPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocalPurchase");
                    int platformIndex = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
                    int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriptionTitle");
                    int periodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "period");
                    int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
                    int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
                    int entitlementActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEntitlementActive");
                    int willRenewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "willRenew");
                    int expiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isExpired");
                    int cancelledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCancelled");
                    int activeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeUntilMillisec");
                    int freeTrialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeTrial");
                    int gracePeriodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGracePeriod");
                    int accountHoldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAccountHold");
                    int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                    int priceMicrosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priceAmountMicros");
                    int currencyCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priceCurrencyCode");
                    int deferDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deferDays");
                    int deferTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deferTime");
                    // Sized to the row count up front; a query with no rows gives an empty list,
                    // never null.
                    arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext both advances and
                    // reports when the rows run out.
                    while (cursor.moveToNext()) {
                        // Each row gets a fresh object, and each field is set from its own named
                        // column, so the column order in the table does not matter.
                        subscription = new PlaySubscription();
                        subscription.primaryKey = cursor.getInt(primaryKeyIndex);
                        // Text columns are null-checked, so a SQL NULL stays null on the object
                        // instead of being read through getString.
                        if (cursor.isNull(statusJsonIndex)) {
                            subscription.subscriptionStatusJson = null;
                        } else {
                            subscription.subscriptionStatusJson = cursor.getString(statusJsonIndex);
                        }
                        // Booleans are stored as integers: 0 gives false and any other value gives
                        // true, so 1 and 2 both map to true.
                        if (cursor.getInt(alreadyOwnedIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.subAlreadyOwned = z;
                        if (cursor.getInt(localPurchaseIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isLocalPurchase = z;
                        if (cursor.isNull(platformIndex)) {
                            subscription.platform = null;
                        } else {
                            subscription.platform = cursor.getString(platformIndex);
                        }
                        if (cursor.isNull(skuIndex)) {
                            subscription.sku = null;
                        } else {
                            subscription.sku = cursor.getString(skuIndex);
                        }
                        if (cursor.isNull(packageNameIndex)) {
                            subscription.packageName = null;
                        } else {
                            subscription.packageName = cursor.getString(packageNameIndex);
                        }
                        if (cursor.isNull(titleIndex)) {
                            subscription.subscriptionTitle = null;
                        } else {
                            subscription.subscriptionTitle = cursor.getString(titleIndex);
                        }
                        if (cursor.isNull(periodIndex)) {
                            subscription.period = null;
                        } else {
                            subscription.period = cursor.getString(periodIndex);
                        }
                        if (cursor.isNull(purchaseTokenIndex)) {
                            subscription.purchaseToken = null;
                        } else {
                            subscription.purchaseToken = cursor.getString(purchaseTokenIndex);
                        }
                        // purchaseTime is read straight into a long.
                        subscription.purchaseTime = cursor.getLong(purchaseTimeIndex);
                        if (cursor.getInt(entitlementActiveIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isEntitlementActive = z;
                        if (cursor.getInt(willRenewIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.willRenew = z;
                        if (cursor.getInt(expiredIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isExpired = z;
                        if (cursor.getInt(cancelledIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isCancelled = z;
                        // activeUntilMillisec is the only numeric column with a null check, so a
                        // NULL leaves the field null instead of holding a number.
                        if (cursor.isNull(activeUntilIndex)) {
                            subscription.activeUntilMillisec = null;
                        } else {
                            subscription.activeUntilMillisec = cursor.getLong(activeUntilIndex);
                        }
                        if (cursor.getInt(freeTrialIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isFreeTrial = z;
                        if (cursor.getInt(gracePeriodIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isGracePeriod = z;
                        if (cursor.getInt(accountHoldIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isAccountHold = z;
                        if (cursor.isNull(orderIdIndex)) {
                            subscription.orderId = null;
                        } else {
                            subscription.orderId = cursor.getString(orderIdIndex);
                        }
                        // priceAmountMicros is copied as stored, with no scaling to another unit.
                        subscription.priceAmountMicros = cursor.getLong(priceMicrosIndex);
                        if (cursor.isNull(currencyCodeIndex)) {
                            subscription.priceCurrencyCode = null;
                        } else {
                            subscription.priceCurrencyCode = cursor.getString(currencyCodeIndex);
                        }
                        subscription.deferDays = cursor.getInt(deferDaysIndex);
                        subscription.deferTime = cursor.getLong(deferTimeIndex);
                        // Rows are added in cursor order, so the list keeps the order in which the
                        // query returns them.
                        arrayList.add(subscription);
                    }
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed before the caller gets the list.
                    return arrayList;
                } finally {
                    // Closing here also covers the IllegalArgumentException from a missing column
                    // and any error while mapping a row.
                    cursor.close();
                }
            }
            default: {
                // Every mode other than 0 comes here and runs the same steps as case 0 against the
                // same database slot. A change to the mapping has to be made in both branches for
                // the two modes to keep returning the same objects.
                Cursor cursor = DBUtil.query((RoomDatabase) this.database.first, this.statement, false);
                try {
                    // Indexes are again resolved by name first, so a missing column throws before
                    // the loop starts.
                    int primaryKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "primaryKey");
                    int statusJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriptionStatusJson");
                    int alreadyOwnedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subAlreadyOwned");
                    int localPurchaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLocalPurchase");
                    int platformIndex = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int skuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sku");
                    int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriptionTitle");
                    int periodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "period");
                    int purchaseTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseToken");
                    int purchaseTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchaseTime");
                    int entitlementActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isEntitlementActive");
                    int willRenewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "willRenew");
                    int expiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isExpired");
                    int cancelledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCancelled");
                    int activeUntilIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activeUntilMillisec");
                    int freeTrialIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFreeTrial");
                    int gracePeriodIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isGracePeriod");
                    int accountHoldIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAccountHold");
                    int orderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orderId");
                    int priceMicrosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priceAmountMicros");
                    int currencyCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priceCurrencyCode");
                    int deferDaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deferDays");
                    int deferTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deferTime");
                    // The capacity comes from getCount; zero rows return an empty list.
                    arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        subscription = new PlaySubscription();
                        // primaryKey is read straight into an int.
                        subscription.primaryKey = cursor.getInt(primaryKeyIndex);
                        // A SQL NULL in a text column is kept as null on the object.
                        if (cursor.isNull(statusJsonIndex)) {
                            subscription.subscriptionStatusJson = null;
                        } else {
                            subscription.subscriptionStatusJson = cursor.getString(statusJsonIndex);
                        }
                        // Any nonzero value sets the flag, so 1 and 5 both give true, and 0 clears
                        // it.
                        if (cursor.getInt(alreadyOwnedIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.subAlreadyOwned = z;
                        if (cursor.getInt(localPurchaseIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isLocalPurchase = z;
                        if (cursor.isNull(platformIndex)) {
                            subscription.platform = null;
                        } else {
                            subscription.platform = cursor.getString(platformIndex);
                        }
                        if (cursor.isNull(skuIndex)) {
                            subscription.sku = null;
                        } else {
                            subscription.sku = cursor.getString(skuIndex);
                        }
                        if (cursor.isNull(packageNameIndex)) {
                            subscription.packageName = null;
                        } else {
                            subscription.packageName = cursor.getString(packageNameIndex);
                        }
                        if (cursor.isNull(titleIndex)) {
                            subscription.subscriptionTitle = null;
                        } else {
                            subscription.subscriptionTitle = cursor.getString(titleIndex);
                        }
                        if (cursor.isNull(periodIndex)) {
                            subscription.period = null;
                        } else {
                            subscription.period = cursor.getString(periodIndex);
                        }
                        if (cursor.isNull(purchaseTokenIndex)) {
                            subscription.purchaseToken = null;
                        } else {
                            subscription.purchaseToken = cursor.getString(purchaseTokenIndex);
                        }
                        subscription.purchaseTime = cursor.getLong(purchaseTimeIndex);
                        if (cursor.getInt(entitlementActiveIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isEntitlementActive = z;
                        if (cursor.getInt(willRenewIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.willRenew = z;
                        if (cursor.getInt(expiredIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isExpired = z;
                        if (cursor.getInt(cancelledIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isCancelled = z;
                        // The boxed activeUntilMillisec keeps a NULL as null; the other numeric
                        // fields are read directly.
                        if (cursor.isNull(activeUntilIndex)) {
                            subscription.activeUntilMillisec = null;
                        } else {
                            subscription.activeUntilMillisec = cursor.getLong(activeUntilIndex);
                        }
                        if (cursor.getInt(freeTrialIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isFreeTrial = z;
                        if (cursor.getInt(gracePeriodIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isGracePeriod = z;
                        if (cursor.getInt(accountHoldIndex) != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        subscription.isAccountHold = z;
                        if (cursor.isNull(orderIdIndex)) {
                            subscription.orderId = null;
                        } else {
                            subscription.orderId = cursor.getString(orderIdIndex);
                        }
                        subscription.priceAmountMicros = cursor.getLong(priceMicrosIndex);
                        if (cursor.isNull(currencyCodeIndex)) {
                            subscription.priceCurrencyCode = null;
                        } else {
                            subscription.priceCurrencyCode = cursor.getString(currencyCodeIndex);
                        }
                        subscription.deferDays = cursor.getInt(deferDaysIndex);
                        subscription.deferTime = cursor.getLong(deferTimeIndex);
                        arrayList.add(subscription);
                    }
                    // The finally block below runs before this list reaches the caller.
                    return arrayList;
                } finally {
                    // The cursor is closed on every exit, including a failed column lookup.
                    cursor.close();
                }
            }
        }
    }
}
