/*
 * Checks the posts table and the notification table separately by the same id, so a push whose
 * post is already stored still gets its notification, and the reverse.
 */
package app.data;

import com.lorlevex.news.db.entities.NotificationEntity;
import com.lorlevex.news.db.entities.PostEntity;

/**
 * Stores a pushed post (MyFirebaseMessagingService) as a post and as an unread notification. A post
 * or notification already stored is kept as it is.
 */
public final class InsertNotificationTask implements Runnable {
    public final PostRepository repository;
    public final long postId;
    public final String title;
    public final String author;
    public final long publishDate;

    public InsertNotificationTask(PostRepository repository, long postId, String title, String author, long publishDate) {
        this.repository = repository;
        this.postId = postId;
        this.title = title;
        this.author = author;
        this.publishDate = publishDate;
    }

    @Override
    public void run() {
        if (repository.postDao.getPostById(postId) == null) {
            // The new post gets only its id, title and publish date; every other column keeps
            // whatever PostEntity(long) sets.
            PostEntity post = new PostEntity(postId);
            post.title = title;
            post.publishDate = publishDate;
            repository.postDao.insertPost(post);
        }
        if (repository.mediaDao.findById(postId) == null) {
            NotificationEntity notification = new NotificationEntity();
            // The notification takes the post's id as its own id, which is the key that the
            // findById check above searches by.
            notification.id = postId;
            notification.title = title;
            notification.author = author;
            notification.publishDate = publishDate;
            repository.mediaDao.save(notification);
        }
    }
}
