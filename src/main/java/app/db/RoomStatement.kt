package app.db

import androidx.room.RoomSQLiteQuery

/** Room's pooled query statements. */
object RoomStatement {

    /** A query statement for [sql] with room for [argCount] arguments, taken from Room's pool. */
    @JvmStatic
    fun acquire(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
}
