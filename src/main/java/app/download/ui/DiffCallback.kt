package app.download.ui

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import articles.Article
import app.articles.TopicEntry
import app.download.list.DownloadListItem
import app.feed.items.FeedItem
import app.feed.items.PostItem
import app.feed.items.PostListItem
import app.feed.items.RawPostItem
import app.feed.items.TitleItem
import app.feed.items.TopPostsItem
import account.ManagementItem
import app.settings2.SettingItem
import com.lorlevex.news.common.SimplePostModel
import com.lorlevex.news.db.PostDownloadTuple
import com.lorlevex.news.db.entities.AccountEntity
import com.lorlevex.news.db.entities.NotificationEntity
import com.lorlevex.news.db.entities.PostWrapper
import com.lorlevex.news.db.entities.postId
import com.lorlevex.news.features.category.ChannelProgramAdapter
import offer.OfferSubscriptionItem

// One callback shared by several lists; kind selects the item type being compared.
class DiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * kind must match the list's item type: any other item type throws ClassCastException, and
     * every kind outside 0..13 is compared as OfferSubscriptionItem.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as DownloadEntry) == (newItem as DownloadEntry)
            1 -> (oldItem as DownloadListItem) == (newItem as DownloadListItem)
            2 -> (oldItem as ManagementItem) == (newItem as ManagementItem)
            3 -> areFeedContentsSame(oldItem as FeedItem, newItem as FeedItem)
            // Kind 4 compares contents only within PostWrapper or SimplePostModel pairs, while
            // kind 6 falls through to plain equality.
            4 -> arePostContentsSame(oldItem as PostItem, newItem as PostItem)
            5 -> (oldItem as Article) == (newItem as Article)
            6 -> arePostContentsSame(oldItem as PostItem, newItem as PostItem)
            7 -> (oldItem as ChannelProgramAdapter.ViewItem) == (newItem as ChannelProgramAdapter.ViewItem)
            8 -> (oldItem as PostDownloadTuple) == (newItem as PostDownloadTuple)
            9 -> (oldItem as TopicEntry) == (newItem as TopicEntry)
            10 -> areFeedContentsSame(oldItem as FeedItem, newItem as FeedItem)
            11 -> (oldItem as NotificationEntity) == (newItem as NotificationEntity)
            12 -> (oldItem as AccountEntity) == (newItem as AccountEntity)
            13 -> (oldItem as SettingItem) == (newItem as SettingItem)
            else -> (oldItem as OfferSubscriptionItem) == (newItem as OfferSubscriptionItem)
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (kind) {
            0 -> (oldItem as DownloadEntry).item.id == (newItem as DownloadEntry).item.id
            // Identity here is full equality, so any change to an item shows as a removal plus an
            // insertion rather than an in-place update.
            1 -> (oldItem as DownloadListItem) == (newItem as DownloadListItem)
            2 -> (oldItem as ManagementItem).type == (newItem as ManagementItem).type
            3 -> areFeedItemsSame(oldItem as FeedItem, newItem as FeedItem)
            4 -> arePostItemsSame(oldItem as PostItem, newItem as PostItem)
            5 -> (oldItem as Article).postId == (newItem as Article).postId
            6 -> arePostItemsSame(oldItem as PostItem, newItem as PostItem)
            7 -> {
                val oldViewItem = oldItem as ChannelProgramAdapter.ViewItem
                val newViewItem = newItem as ChannelProgramAdapter.ViewItem
                // The type must match as well as the key, so the same program shown in two view
                // types counts as two rows.
                oldViewItem.type == newViewItem.type &&
                    oldViewItem.key == newViewItem.key
            }
            8 -> (oldItem as PostDownloadTuple).id == (newItem as PostDownloadTuple).id
            9 -> (oldItem as TopicEntry).topicId == (newItem as TopicEntry).topicId
            10 -> areFeedItemsSame(oldItem as FeedItem, newItem as FeedItem)
            11 -> (oldItem as NotificationEntity).id == (newItem as NotificationEntity).id
            12 -> (oldItem as AccountEntity).id == (newItem as AccountEntity).id
            13 -> (oldItem as SettingItem) == (newItem as SettingItem)
            else -> (oldItem as OfferSubscriptionItem) == (newItem as OfferSubscriptionItem)
        }
    }

    /**
     * For kind 3 only the four listed types compare by equality; any other type or a mixed pair
     * always counts as changed and is rebound.
     */
    fun areFeedContentsSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return when (kind) {
            3 -> when {
                oldItem is PostWrapper && newItem is PostWrapper -> oldItem == newItem
                oldItem is SimplePostModel && newItem is SimplePostModel -> oldItem == newItem
                oldItem is PostListItem && newItem is PostListItem -> oldItem == newItem
                oldItem is TitleItem && newItem is TitleItem -> oldItem == newItem
                else -> false
            }
            else -> oldItem == newItem
        }
    }

    fun arePostContentsSame(oldItem: PostItem, newItem: PostItem): Boolean {
        return when (kind) {
            4 -> when {
                (oldItem is PostWrapper && newItem is PostWrapper) -> oldItem == newItem
                (oldItem is SimplePostModel && newItem is SimplePostModel) -> oldItem == newItem
                else -> false
            }
            else -> oldItem == newItem
        }
    }

    fun areFeedItemsSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return when (kind) {
            3 -> {
                // Items that are not posts get id 0, which sends them to the contents comparison
                // below.
                val oldId = when (oldItem) {
                    is PostWrapper -> oldItem.post.postId
                    is SimplePostModel -> oldItem.postId
                    else -> 0L
                }
                val newId = when (newItem) {
                    is PostWrapper -> newItem.post.postId
                    is SimplePostModel -> newItem.postId
                    else -> 0L
                }
                // Without a positive id on both sides fall back to comparing contents.
                if (oldId > 0L && newId > 0L) oldId == newId else areFeedContentsSame(oldItem, newItem)
            }
            else -> when {
                oldItem is TopPostsItem && newItem is TopPostsItem -> {
                    // A TopPostsItem with a null category never matches, even when compared with
                    // itself.
                    val oldCategory = oldItem.category ?: return false
                    val newCategory = newItem.category ?: return false
                    oldCategory.id == newCategory.id && oldCategory.name == newCategory.name
                }
                // Labels must always match (TextUtils.equals treats two nulls as equal), and
                // either both posts are null or both have the same id.
                oldItem is RawPostItem && newItem is RawPostItem -> {
                    val oldPost = oldItem.post
                    val newPost = newItem.post
                    (oldPost != null && newPost != null && oldPost.id == newPost.id &&
                        TextUtils.equals(oldItem.label, newItem.label)) ||
                        (oldPost == null && newPost == null && TextUtils.equals(oldItem.label, newItem.label))
                }
                else -> oldItem == newItem
            }
        }
    }

    fun arePostItemsSame(oldItem: PostItem, newItem: PostItem): Boolean {
        return when (kind) {
            4 -> {
                // This branch reads PostWrapper.id, whereas the feed comparison above reads
                // post.postId.
                val oldId = when (oldItem) {
                    is PostWrapper -> oldItem.id
                    is SimplePostModel -> oldItem.postId
                    else -> 0L
                }
                val newId = when (newItem) {
                    is PostWrapper -> newItem.id
                    is SimplePostModel -> newItem.postId
                    else -> 0L
                }
                // Without a positive id on both sides fall back to comparing contents.
                if (oldId > 0L && newId > 0L) oldId == newId else arePostContentsSame(oldItem, newItem)
            }
            else -> if (oldItem is PostWrapper && newItem is PostWrapper) {
                // A PostWrapper whose post is null never matches another item.
                val post = oldItem.post
                post != null && post.postId == newItem.post.postId
            } else {
                oldItem == newItem
            }
        }
    }
}
