package app.util

import android.database.Cursor
import androidx.room.util.CursorUtil

/** Column lookups on the cursors of hand-written DAO queries. */
object CursorColumns {

    /** The index of the column [name] in [cursor]; throws IllegalArgumentException when it is absent. */
    @JvmStatic
    fun indexOrThrow(cursor: Cursor, name: String): Int = CursorUtil.getColumnIndexOrThrow(cursor, name)
}
