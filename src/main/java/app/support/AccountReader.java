package app.support;

import android.database.Cursor;

import com.lorlevex.news.db.entities.MediaEntity;

import java.util.concurrent.Callable;

import r1.g0_2;
import r1.j0_2;

import t8.l0_2;

public final class AccountReader implements Callable {

    public final int kind;
    public final AccountStore holder;
    public final j0_2 statement;

    public AccountReader(AccountStore holder, j0_2 statement, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.statement = statement;
    }

    @Override
    public Object call() {
        // Both kinds read the same single account row.
        switch (kind) {
            case 0:
                return readAccount();
            default:
                return readAccount();
        }
    }

    public final com.lorlevex.news.db.entities.MediaEntity readAccount() {
        // The cursor is closed in the finally block even if a column lookup or a read throws.
        Cursor cursor = CursorQueries.query((g0_2) holder.transportName, statement, false);
        try {
            // Columns are found by name, so their order in the query does not matter.
            int colId = l0_2.M(cursor, "id");
            int colFirstName = l0_2.M(cursor, "first_name");
            int colLastName = l0_2.M(cursor, "last_name");
            int colUsername = l0_2.M(cursor, "username");
            int colEmail = l0_2.M(cursor, "email");
            int colAuthToken = l0_2.M(cursor, "auth_token");
            int colSubscribed = l0_2.M(cursor, "subscribed");
            int colLoggedIn = l0_2.M(cursor, "logged_in");
            int colActive = l0_2.M(cursor, "active");
            int colAnonymous = l0_2.M(cursor, "anonymous");
            int colUserRef = l0_2.M(cursor, "user_ref");
            int colSessionId = l0_2.M(cursor, "session_id");
            int colSessionTimestamp = l0_2.M(cursor, "session_timestamp");
            int colEmailVerified = l0_2.M(cursor, "email_verified");
            MediaEntity entity;
            // Only the first row is read; a query with no rows returns null.
            if (cursor.moveToFirst()) {
                entity = new MediaEntity();
                entity.id = cursor.getLong(colId);
                // Columns go into differently named fields: first_name to title, last_name to
                // subtitle, username to url, email to imageUrl, auth_token to author.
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
                // Stored integers map to booleans: any nonzero value is true.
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
                // Unlike the text columns, session_timestamp and email_verified are read without a
                // null check.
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
        switch (kind) {
            case 0:
                // The statement is released only on collection, not after call, so it stays held
                // across repeated calls.
                statement.i();
                return;
            default:
                statement.i();
                return;
        }
    }
}
