package app.sql

import androidx.room.util.StringUtil

/** Builds the SQL of queries over a list of posts. */
object ArticleSyncHandler {

    /** Appends [count] comma-separated "?" placeholders to [builder], e.g. "?,?,?" for 3. */
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) = StringUtil.appendPlaceholders(builder, count)
}
