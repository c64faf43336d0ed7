/*
 * Supplies the SQL text for a Room shared statement, with queryKind choosing one of seven deletes
 * or updates on the bookmarks and read_histories tables. The constructor fixes queryKind, and
 * SharedSQLiteStatement asks createQuery for the text it prepares.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;


public final class BookmarkUpdateStatement extends SharedSQLiteStatement {
    public final int queryKind;

    public BookmarkUpdateStatement(RoomDatabase database, int queryKind) {
        super(database);
        this.queryKind = queryKind;
    }

    @Override
    protected String createQuery() {
        // Kinds 0 to 5 each match one case. Any other value, such as 6 or -1, falls to the
        // default, which deletes one post's read history for an account.
        switch (queryKind) {
            case 0:
                return "DELETE FROM bookmarks WHERE accountId = ? AND postId = ?";
            case 1:
                return "UPDATE bookmarks SET isBookmarked = ? WHERE accountId = ? AND postId = ?";
            case 2:
                return "DELETE FROM bookmarks WHERE accountId = ? AND isBookmarked = 0";
            case 3:
                return "UPDATE bookmarks SET lastReadPosition = ? WHERE accountId = ? AND postId = ?";
            case 4:
                return "UPDATE bookmarks SET videoPosition = ? WHERE accountId = ? AND postId = ?";
            case 5:
                return "DELETE from read_histories WHERE accountId = ?";
            default:
                return "DELETE from read_histories where accountId = ? AND postId = ?";
        }
    }
}
