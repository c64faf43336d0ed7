package app.data;

import android.database.Cursor;

import com.lorlevex.news.db.entities.PlaybackStats;

import dao.PostDaoImpl;
import dao.QueryHelper;
import dao.ReadHistoryDaoImpl;

import dbutil.CursorHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one post action chosen by action code. Code 0 records a read, 1 reports a share, 2 clears
 * the post and its relations, and any other code toggles the like.
 */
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
                ReadHistoryDaoImpl historyDao = viewModel.subscriptionDao;
                r1.j0_2 query = r1.j0_2.h(2, "SELECT * FROM read_histories WHERE accountId = ? AND postId = ?");
                query.d(1, accountId);
                query.d(2, postId);
                r1.g0_2 database = (r1.g0_2) historyDao.database;
                database.b();
                Cursor cursor = QueryHelper.query(database, query, false);
                PlaybackStats store;
                try {
                    int accountIdIndex = CursorHelper.columnIndex(cursor, "accountId");
                    int postIdIndex = CursorHelper.columnIndex(cursor, "postId");
                    int timestampIndex = CursorHelper.columnIndex(cursor, "timestamp");
                    int videoPositionIndex = CursorHelper.columnIndex(cursor, "videoPosition");
                    // Only the first row for this account and post is used.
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
                    query.i();
                }
                // A new entry leaves videoPosition at its default. An existing entry keeps its
                // position and gets a fresh timestamp.
                if (store == null) {
                    store = new PlaybackStats();
                    store.accountId = accountId;
                    store.postId = postId;
                    store.timestamp = System.currentTimeMillis();
                } else {
                    store.timestamp = System.currentTimeMillis();
                }
                database.b();
                database.c();
                try {
                    ((r1.j_2) historyDao.readHistoryInsert).u(store);
                    database.r();
                } finally {
                    database.f();
                }
            }
            case 1 -> {
                viewModel.aiTestService
                        .postShare("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                        .a(new ArticleSyncHandler(viewModel, 6));
            }
            case 2 -> {
                // The post and its relations are cleared in two separate steps. If the first
                // throws, the second never runs.
                PostDaoImpl postDao = viewModel.categoryDao;
                r1.g0_2 database = postDao.database;
                database.b();
                k.d_2 clearStatement = postDao.clearPostStatement;
                v1.g_2 boundClear = clearStatement.c();
                boundClear.d(1, postId);
                database.c();
                try {
                    boundClear.H();
                    database.r();
                } finally {
                    database.f();
                    clearStatement.p(boundClear);
                }
                r1.g0_2 database2 = postDao.database;
                database2.b();
                k.d_2 relationsStatement = postDao.clearPostRelationsStatement;
                v1.g_2 boundRelations = relationsStatement.c();
                boundRelations.d(1, postId);
                database2.c();
                try {
                    boundRelations.H();
                    database2.r();
                } finally {
                    database2.f();
                    relationsStatement.p(boundRelations);
                }
            }
            default -> {
                PostDaoImpl postDao = viewModel.categoryDao;
                r1.j0_2 query = r1.j0_2.h(1, "SELECT my_like FROM posts WHERE id = ?");
                query.d(1, postId);
                r1.g0_2 database = postDao.database;
                database.b();
                Cursor cursor = QueryHelper.query(database, query, false);
                int myLike;
                try {
                    // A missing post counts as 0, so a like is sent.
                    myLike = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                } finally {
                    cursor.close();
                    query.i();
                }
                HashMap flags = viewModel.inFlightFlags;
                // Only exactly 1 counts as liked; any other value sends a like.
                if (myLike == 1) {
                    // An absent flag is null and is passed on as is. The callback gets 1 for
                    // unlike and 0 for like.
                    AtomicBoolean flag = (AtomicBoolean) flags.get(postId);
                    viewModel.aiTestService
                            .postUnlike("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                            .a(new FlagResetCallback(viewModel, flag, 1));
                } else {
                    AtomicBoolean flag = (AtomicBoolean) flags.get(postId);
                    viewModel.aiTestService
                            .postLike("www.news.example", "epochtv", viewModel.tokenHelper.getUserIdOrDevice(), postId)
                            .a(new FlagResetCallback(viewModel, flag, 0));
                }
            }
        }
    }
}
