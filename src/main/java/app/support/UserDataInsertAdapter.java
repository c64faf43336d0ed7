package app.support;

import com.lorlevex.news.db.entities.Bookmark;
import com.lorlevex.news.db.entities.PlaybackStats;

import r1.g0_2;
import r1.j_2;
import v1.g_2;

/**
 * Binds one entity per call and supplies the matching INSERT text. queryKind 0 means Bookmark; any
 * other value means PlaybackStats.
 */
public final class UserDataInsertAdapter extends j_2 {
    public final int queryKind;

    @Override
    public final void s(g_2 statement, Object entity) {
        switch (queryKind) {
            case 0:
                {
                    Bookmark bookmark = (Bookmark) entity;
                    // Indices 1 to 6 follow the placeholder order in the bookmarks INSERT from
                    // m(); reordering either side swaps columns.
                    statement.d(1, bookmark.accountId);
                    statement.d(2, bookmark.postId);
                    // The boolean is stored as 1 or 0, which matches the isBookmarked = 0 test in
                    // BookmarkUpdateStatement.
                    statement.d(3, (long) (bookmark.isBookmarked ? 1 : 0));
                    statement.d(4, bookmark.lastReadPosition);
                    statement.d(5, bookmark.timestamp);
                    statement.d(6, bookmark.videoPosition);
                    return;
                }
            default:
                {
                    PlaybackStats stats = (PlaybackStats) entity;
                    // The four values fill the read_histories placeholders in order.
                    statement.d(1, stats.startTime);
                    statement.d(2, stats.endTime);
                    statement.d(3, stats.playedMillis);
                    statement.d(4, stats.totalMillis);
                    return;
                }
        }
    }

    public UserDataInsertAdapter(g0_2 database, int queryKind) {
        super(database, 1);
        this.queryKind = queryKind;
    }

    @Override
    public final String m() {
        switch (queryKind) {
            case 0:
                // With OR REPLACE, a row that hits a unique key is removed and the new one
                // inserted, so every column is overwritten rather than merged.
                return "INSERT OR REPLACE INTO `bookmarks` (`accountId`,`postId`,`isBookmarked`,`lastReadPosition`,`timestamp`,`videoPosition`) VALUES (?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `read_histories` (`accountId`,`postId`,`timestamp`,`videoPosition`) VALUES (?,?,?,?)";
        }
    }
}
