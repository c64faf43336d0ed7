package app.support

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.MutableStateFlow

/** State holders of the screens' view models. */
object CursorQueries {

    /** A state flow that starts at [initial] and always holds the latest value set. */
    @JvmStatic
    fun <T> stateOf(initial: T): MutableStateFlow<T> = MutableStateFlow(initial)

    /**
     * Runs [query] on [db] (Room's DBUtil.query): with [maybeCopy] a cursor that may outlive a
     * windowed read is copied into memory first.
     */
    @JvmStatic
    fun query(db: RoomDatabase, query: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
        DBUtil.query(db, query, maybeCopy)
}
