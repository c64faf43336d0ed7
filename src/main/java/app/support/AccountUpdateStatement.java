/*
 * Supplies one of three fixed SQL updates on the accounts table for Room's SharedSQLiteStatement
 * to compile. The caller binds the ? placeholders in the order they appear in the chosen text.
 */
package app.support;

import androidx.room.SharedSQLiteStatement;

import com.lorlevex.news.db.PostDatabase;

public final class AccountUpdateStatement extends SharedSQLiteStatement {

    public final int kind;

    public AccountUpdateStatement(PostDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Kind 0 clears active for every other username, and kind 1 writes the session fields. Any
        // other value, such as 2 or -1, gives the email_verified update.
        switch (kind) {
            case 0:
                return "update accounts set active = 0 where username != ?";
            case 1:
                return "update accounts set session_id = ?, session_timestamp = ?, auth_token = ? where username = ?";
            default:
                return "update accounts set email_verified = ? where username = ?";
        }
    }

}
