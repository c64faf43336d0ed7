/*
 * Writes notification term rows through one insert adapter and two reusable update statements, all
 * built once in the constructor on the same database. The insert replaces any row with the same
 * id. Each update changes only the row with the bound id, and no row when that id is absent.
 */
package app.support;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorlevex.news.db.entities.AccountEntity;

/**
 * DAO of notification_terms. AccountEntity holds a term: name, email = description, token =
 * avatar, signedIn = is_unmute. The statements bind by position in the order of their SQL.
 */
public final class SettingsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AccountEntity> insertAdapter;
    /** Binds is_unmute, then the term id. */
    public final SharedSQLiteStatement readStatement;
    /** Binds name, description, avatar, then the term id. */
    public final SharedSQLiteStatement updateTermsInfoStatement;

    public SettingsDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<AccountEntity>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `notification_terms` (`id`,`name`,`description`,`avatar`,`is_unmute`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AccountEntity term) {
                statement.bindLong(1, term.id);
                // Null strings are bound as SQL NULL, since bindString does not accept null.
                if (term.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, term.name);
                }
                if (term.email == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, term.email);
                }
                if (term.token == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, term.token);
                }
                // signedIn is stored in is_unmute as 1 for true and 0 for false.
                statement.bindLong(5, term.signedIn ? 1 : 0);
            }
        };
        this.readStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // Only is_unmute changes; the name, description and avatar stay as stored.
                return "UPDATE notification_terms SET is_unmute = ? WHERE id = ?";
            }
        };
        this.updateTermsInfoStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                // is_unmute is left as it is, so a term's mute setting survives an info refresh.
                return "UPDATE notification_terms SET name = ?, description = ?, avatar = ? WHERE id = ?";
            }
        };
    }
}
