/*
 * Runs a Room query and maps each row of the cursor to an AccountEntity, returning the list to
 * whoever invokes the Callable. The query object is kept for repeated calls and is released only
 * when the instance is garbage collected.
 */
package app.player;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.lorlevex.news.db.entities.AccountEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.support.SettingsDao;

/**
 * A query of a DAO for Room LiveData; the kind says which. Kind 7: rows of notification_terms
 * (SettingsDao) as AccountEntity terms: name, email = description, token = avatar, signedIn =
 * is_unmute. The query is released when the LiveData is collected.
 */
public final class QueryCallable implements Callable<List<AccountEntity>> {

    public final int kind;
    public final Object dao;
    public final RoomSQLiteQuery query;

    public QueryCallable(int kind, Object dao, RoomSQLiteQuery query) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<AccountEntity> call() {
        // Any other kind fails here, when called, not when constructed.
        if (kind != 7) {
            throw new IllegalStateException("Unknown query kind " + kind);
        }
        SettingsDao settingsDao = (SettingsDao) dao;
        Cursor cursor = DBUtil.query(settingsDao.database, query, false, null);
        try {
            // Each lookup throws if the column is absent, so a changed query fails before any row
            // is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            int unmuteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_unmute");
            // The row count sizes the list up front.
            List<AccountEntity> terms = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AccountEntity term = new AccountEntity();
                term.id = cursor.getLong(idIndex);
                term.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                term.email = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                term.token = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                // Any nonzero is_unmute value counts as true: 1 or 2 gives true, 0 gives false.
                term.signedIn = cursor.getInt(unmuteIndex) != 0;
                terms.add(term);
            }
            return terms;
        } finally {
            // Closes the cursor even when a column read throws midway.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // The query is handed back only here, so every call() before collection can reuse it.
        query.release();
    }
}
