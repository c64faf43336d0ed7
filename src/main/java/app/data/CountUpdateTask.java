package app.data;

import app.support.PostDao;
import r1.g0_2;
import sql.StatementPool;
import sqlite.SqlStatement;

/**
 * Mode 0 runs deleteStatementH with the article and value. Any other mode runs updateStatementG.
 */
public final class CountUpdateTask implements Runnable {
    public final int articleId;
    public final long value;
    public final PostRepository store;
    public final int mode;

    public CountUpdateTask(PostRepository repository, int mode, int articleId, long value) {
        this.store = repository;
        this.mode = mode;
        this.articleId = articleId;
        this.value = value;
    }

    @Override
    public final void run() {
        PostDao postDao = this.store.postDao;
        int mode = this.mode;
        // The article id is an int here and is widened when bound as a long.
        int articleId = this.articleId;
        long value = this.value;
        if (mode == 0) {
            g0_2 database = postDao.database;
            database.b();
            StatementPool statementPool = postDao.deleteStatementH;
            SqlStatement sqlStatement = statementPool.acquire();
            sqlStatement.bindLong(1, articleId);
            sqlStatement.bindLong(2, value);
            database.c();
            try {
                sqlStatement.executeUpdateDelete();
                database.r();
            }
            finally {
                // The statement is released in finally so a failed update still hands it back to
                // the pool.
                database.f();
                statementPool.release(sqlStatement);
            }
        } else {
            g0_2 database = postDao.database;
            database.b();
            StatementPool statementPool = postDao.updateStatementG;
            SqlStatement sqlStatement = statementPool.acquire();
            sqlStatement.bindLong(1, articleId);
            // The mode is bound as a parameter, so nonzero modes are written into the row and do
            // not only pick the branch.
            sqlStatement.bindLong(2, mode);
            sqlStatement.bindLong(3, value);
            database.c();
            try {
                sqlStatement.executeUpdateDelete();
                database.r();
            }
            finally {
                database.f();
                statementPool.release(sqlStatement);
            }
        }
    }
}
