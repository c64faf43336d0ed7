package app.data

import app.post.PostData
import com.lorlevex.news.db.entities.ContentRef
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.PostEntity
import com.lorlevex.news.server.json.RawPostDetailsJsonData

/*
 * The names under which NotificationSyncTask reads fields that its entities hold under other
 * names: one field each, two names.
 */

/** The stored authors of a post (its authors JSON); empty or null when it was stored without details. */
val PostEntity.author: String?
    get() = authorsJson

/** Whether the notification was deleted by the user. */
val NotificationEntity.isDeleted: Boolean
    get() = deleted

/** Whether the user has read the notification. */
var NotificationEntity.isRead: Boolean
    get() = read
    set(value) {
        read = value
    }

/** The like count that the count service returned. */
val PostData.count: Int
    get() = likeCount

/** The post the counters belong to. */
fun PostData.id(): Long = postId

/** The post_category_join rows of the post (one per category). */
@Suppress("UNCHECKED_CAST")
fun RawPostDetailsJsonData.categoryEntities(): List<ContentRef> = getCategoryEntities() as List<ContentRef>
