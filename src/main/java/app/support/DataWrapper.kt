package app.support

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.lorlevex.news.db.entities.DownloadRecord
import app.core2.PostInsertionAdapter
import app.core2.PostUpdateAdapter

/**
 * Each constructor fills the three untyped slots with different types, and each method casts them
 * back. The database constructor makes the rewards DAO; its methods throw ClassCastException on an
 * instance built otherwise.
 */
class DataWrapper {

    val primary: Any?
    val secondary: Any?
    var tertiary: Any?

    //Constructor2
    constructor(database: RoomDatabase) {
        this.primary = database
        // insertReward uses the adapter in secondary and updateReward the one in tertiary;
        // swapping them changes which statement each method runs.
        this.secondary = PostInsertionAdapter(this, database, 19)
        this.tertiary = PostUpdateAdapter(this, database, 3)
    }

    fun getFirstUnrequestedReward(): DownloadRecord? {
        var record: DownloadRecord? = null
        // Picks the newest row (highest id) still marked isRequested = 0. No such row leaves
        // record null.
        val sql = "select * from rewards where isRequested = 0 order by id desc limit 1"
        val statement = RoomSQLiteQuery.acquire(sql, 0)

        val db = primary as RoomDatabase
        db.assertNotMainThread()

        val cursor: Cursor = DBUtil.query(db, statement, false)
        try {
            // Columns are looked up by name and throw if the query lacks one. They map
            // orderId→fileName, isRequested→completed, processTime→startTime, rewardType→title,
            // campaign→url, code→token, rewardId→status and claimedAt→expiryTime.
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "orderId")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "isRequested")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "processTime")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "rewardType")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "campaign")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "code")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "rewardId")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "claimedAt")

            if (cursor.moveToFirst()) {
                val record1 = DownloadRecord()
                record1.id = cursor.getLong(columnIndexOrThrow)
                record1.fileName = if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(
                    columnIndexOrThrow2
                )
                // The WHERE clause admits only isRequested = 0, so completed is always false for a
                // returned record.
                record1.completed = cursor.getInt(columnIndexOrThrow3) != 0
                record1.startTime = cursor.getLong(columnIndexOrThrow4)
                record1.title = if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(
                    columnIndexOrThrow5
                )
                record1.url = if (cursor.isNull(columnIndexOrThrow6)) null else cursor.getString(
                    columnIndexOrThrow6
                )
                record1.token = if (cursor.isNull(columnIndexOrThrow7)) null else cursor.getString(
                    columnIndexOrThrow7
                )
                record1.status = if (cursor.isNull(columnIndexOrThrow8)) null else cursor.getString(
                    columnIndexOrThrow8
                )
                record1.expiryTime = cursor.getLong(columnIndexOrThrow9)
                record = record1
            }
        } finally {
            // Runs even when reading a column throws, so the cursor is closed and the statement
            // released on every path.
            cursor.close()
            statement.release()
        }

        return record
    }

    fun insertReward(record: DownloadRecord): Long {
        val db = primary as RoomDatabase
        db.assertNotMainThread()
        // The insert commits only if executeInsert returns. A throw skips
        // setTransactionSuccessful, so endTransaction rolls it back.
        db.beginTransaction()
        try {
            val stmt0 = secondary as PostInsertionAdapter
            val insertionAdapter0 = stmt0.acquire()
            val id0 = try {
                stmt0.bind(insertionAdapter0, record)
                insertionAdapter0.executeInsert()
            } finally {
                // The adapter is released before the commit, whether or not the insert succeeded.
                stmt0.release(insertionAdapter0)
            }
            db.setTransactionSuccessful()
            return id0
        } finally {
            db.endTransaction()
        }
    }

    fun updateReward(record: DownloadRecord) {
        val db = primary as RoomDatabase
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            val stmt0 = tertiary as PostUpdateAdapter
            val insertionAdapter0 = stmt0.acquire()
            try {
                stmt0.bind(insertionAdapter0, record)
                // The affected-row count is dropped, so an update that matches no row still
                // commits silently.
                insertionAdapter0.executeUpdateDelete()
            } finally {
                stmt0.release(insertionAdapter0)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
