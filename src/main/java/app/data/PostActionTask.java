/*
 * Performs one post action chosen by the action code: 0 records a read-history visit, 1 reports a
 * share to the server, 2 deletes a post and its relation rows, and any other value toggles the
 * current user's like. The database cases work directly on the DAOs' Room database, pooled queries
 * and shared statements. The network cases send results to callbacks built with the repository.
 */
package app.data;

import android.database.Cursor;

import com.lorlevex.news.db.entities.PlaybackStats;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dao.PostDaoImpl;
import dao.ReadHistoryDaoImpl;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PostActionTask implements Runnable {
    public final int action;
    public final PostRepository viewModel;
    public final long postId;
    public PostActionTask(PostRepository viewModel, long postId, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.postId = postId;
    }

    @Override
    public final void run() {
        long postId = this.postId;
        int action = this.action;
        PostRepository viewModel = this.viewModel;
        switch (action) {
            case 0 -> {
                long accountId = viewModel.tokenHelper.currentUser.id;
                ReadHistoryDaoImpl historyDao = viewModel.historyDao;
                // Looks up the existing history row for this user and post. The query comes from a
                // pool, so it is released in the finally block together with the cursor.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM read_histories WHERE accountId = ? AND postId = ?", 2);
                query.bindLong(1, accountId);
                query.bindLong(2, postId);
                RoomDatabase database = (RoomDatabase) historyDao.database;
                // Room's guard before blocking database work; it throws when called from inside a
                // suspending transaction.
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false, null);
                PlaybackStats store;
                try {
                    int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
                    int postIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postId");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int videoPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoPosition");
                    // Only the first row is read; with no row, store stays null and a fresh row is
                    // built below.
                    if (cursor.moveToFirst()) {
                        store = new PlaybackStats();
                        store.accountId = cursor.getLong(accountIdIndex);
                        store.postId = cursor.getLong(postIdIndex);
                        store.timestamp = cursor.getLong(timestampIndex);
                        store.videoPosition = cursor.getLong(videoPositionIndex);
                    } else {
                        store = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // A new row gets the account, post and current time, with videoPosition left at
                // its default. An existing row keeps its saved videoPosition, and only its
                // timestamp is refreshed.
                if (store == null) {
                    store = new PlaybackStats();
                    store.accountId = accountId;
                    store.postId = postId;
                    store.timestamp = System.currentTimeMillis();
                } else {
                    store.timestamp = System.currentTimeMillis();
                }
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                // The insert is marked successful only if it returns without throwing; otherwise
                // endTransaction in finally rolls it back.
                try {
                    ((EntityInsertionAdapter<PlaybackStats>) historyDao.readHistoryInsert).insert(store);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
            case 1 -> {
                // The share is sent asynchronously, and its response goes to a LiveVideoCallback
                // built with code 6.
                viewModel.aiTestService
                        .postShare("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                        .enqueue(new LiveVideoCallback(viewModel, 6));
            }
            case 2 -> {
                PostDaoImpl postDao = viewModel.categoryDao;
                RoomDatabase database = postDao.database;
                database.assertNotSuspendingTransaction();
                // The post row and its relation rows are deleted in two separate transactions, so
                // a failure in the second leaves the post already removed.
                SharedSQLiteStatement clearStatement = postDao.clearPostStatement;
                SupportSQLiteStatement boundClear = clearStatement.acquire();
                boundClear.bindLong(1, postId);
                database.beginTransaction();
                try {
                    boundClear.executeUpdateDelete();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    // The shared statement is released only after its transaction has ended,
                    // returning it to Room for reuse.
                    clearStatement.release(boundClear);
                }
                RoomDatabase database2 = postDao.database;
                database2.assertNotSuspendingTransaction();
                SharedSQLiteStatement relationsStatement = postDao.clearPostRelationsStatement;
                SupportSQLiteStatement boundRelations = relationsStatement.acquire();
                boundRelations.bindLong(1, postId);
                database2.beginTransaction();
                try {
                    boundRelations.executeUpdateDelete();
                    database2.setTransactionSuccessful();
                } finally {
                    database2.endTransaction();
                    relationsStatement.release(boundRelations);
                }
            }
            // Every action code other than 0, 1 and 2 lands here and toggles the like.
            default -> {
                PostDaoImpl postDao = viewModel.categoryDao;
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT my_like FROM posts WHERE id = ?", 1);
                query.bindLong(1, postId);
                RoomDatabase database = postDao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false, null);
                int myLike;
                try {
                    // A missing post reads as 0, so it is treated as not liked and a like is sent.
                    myLike = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    query.release();
                }
                HashMap flags = viewModel.inFlightFlags;
                // A stored value of 1 sends an unlike and any other value sends a like. The
                // callback gets 1 for an unlike and 0 for a like, together with the post's
                // in-flight flag.
                if (myLike == 1) {
                    // The flag is looked up by the boxed post id; if none was stored, the callback
                    // receives null.
                    AtomicBoolean flag = (AtomicBoolean) flags.get(postId);
                    viewModel.aiTestService
                            .postUnlike("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                            .enqueue(new FlagResetCallback(viewModel, flag, 1));
                } else {
                    AtomicBoolean flag = (AtomicBoolean) flags.get(postId);
                    viewModel.aiTestService
                            .postLike("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                            .enqueue(new FlagResetCallback(viewModel, flag, 0));
                }
            }
        }
    }
}
