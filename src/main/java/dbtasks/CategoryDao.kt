package dbtasks

import androidx.room.RoomDatabase
import app.core2.PostInsertionAdapter

/** Writes channel (category) rows into the posts database [primary]. */
class CategoryDao(val primary: RoomDatabase) {

    /** The insert statement of the category table. */
    val insertAdapter = PostInsertionAdapter(this, primary, 11)

    fun insert(category: Any) = insertAdapter.insert(category)
}
