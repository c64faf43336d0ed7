/*
 * Runs a Room query against the database held by an AccountStore and turns the first row of an
 * accounts-shaped result into a MediaEntity, or null when there is no row. The cursor is closed
 * after each read. The query object is kept across calls and released only when the reader is
 * finalized, so call can run the same statement more than once.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.lorlevex.news.db.entities.MediaEntity;

import java.util.concurrent.Callable;



/**
 * As a Callable, it can be handed to anything that runs Callables; call returns the entity or
 * null.
 */
public final class AccountReader implements Callable {

    /**
     * Selects the branch in call and finalize, but every value of kind leads to readAccount and to
     * statement.release.
     */
    public final int kind;
    /**
     * Its transportName field is cast to RoomDatabase before each query, so any other type there
     * fails with ClassCastException.
     */
    public final AccountStore holder;
    public final RoomSQLiteQuery statement;

    public AccountReader(AccountStore holder, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.statement = statement;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return readAccount();
            default:
                return readAccount();
        }
    }

    public final com.lorlevex.news.db.entities.MediaEntity readAccount() {
        // Passing false tells Room not to copy the cursor's rows into memory first.
        Cursor cursor = DBUtil.query((RoomDatabase) holder.transportName, statement, false);
        try {
            // Each lookup throws if the column is absent, so a query that lacks any of the
            // fourteen names fails before a row is read.
            int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int colFirstName = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
            int colLastName = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
            int colUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
            int colEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int colAuthToken = CursorUtil.getColumnIndexOrThrow(cursor, "auth_token");
            int colSubscribed = CursorUtil.getColumnIndexOrThrow(cursor, "subscribed");
            int colLoggedIn = CursorUtil.getColumnIndexOrThrow(cursor, "logged_in");
            int colActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int colAnonymous = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
            int colUserRef = CursorUtil.getColumnIndexOrThrow(cursor, "user_ref");
            int colSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int colSessionTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "session_timestamp");
            int colEmailVerified = CursorUtil.getColumnIndexOrThrow(cursor, "email_verified");
            MediaEntity entity;
            // Only the first row is read and any further rows are ignored; an empty result yields
            // null instead of an entity.
            if (cursor.moveToFirst()) {
                entity = new MediaEntity();
                entity.id = cursor.getLong(colId);
                // Text columns are tested with isNull first so that SQL NULL stays null in the
                // entity rather than being read as a string.
                if (cursor.isNull(colFirstName)) {
                    entity.title = null;
                } else {
                    entity.title = cursor.getString(colFirstName);
                }
                if (cursor.isNull(colLastName)) {
                    entity.subtitle = null;
                } else {
                    entity.subtitle = cursor.getString(colLastName);
                }
                if (cursor.isNull(colUsername)) {
                    entity.url = null;
                } else {
                    entity.url = cursor.getString(colUsername);
                }
                if (cursor.isNull(colEmail)) {
                    entity.imageUrl = null;
                } else {
                    entity.imageUrl = cursor.getString(colEmail);
                }
                if (cursor.isNull(colAuthToken)) {
                    entity.author = null;
                } else {
                    entity.author = cursor.getString(colAuthToken);
                }
                // Integer flags become booleans by testing for nonzero: a stored 1 or 5 gives
                // true, and 0 gives false.
                entity.downloaded = cursor.getInt(colSubscribed) != 0;
                entity.playable = cursor.getInt(colLoggedIn) != 0;
                entity.pinned = cursor.getInt(colActive) != 0;
                entity.hidden = cursor.getInt(colAnonymous) != 0;
                if (cursor.isNull(colUserRef)) {
                    entity.category = null;
                } else {
                    entity.category = cursor.getString(colUserRef);
                }
                if (cursor.isNull(colSessionId)) {
                    entity.description = null;
                } else {
                    entity.description = cursor.getString(colSessionId);
                }
                entity.updatedAt = cursor.getLong(colSessionTimestamp);
                entity.version = cursor.getInt(colEmailVerified);
            } else {
                entity = null;
            }
            return entity;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this reader is collected.
    @Override
    public final void finalize() {
        // Both branches release the statement, so each reader gives its query back once, when it
        // is finalized.
        switch (kind) {
            case 0:
                statement.release();
                return;
            default:
                statement.release();
                return;
        }
    }
}
