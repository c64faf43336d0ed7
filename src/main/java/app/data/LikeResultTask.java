package app.data;

import java.util.concurrent.atomic.AtomicBoolean;

import app.counts.PostCount;

/**
 * Stores the counters the server returned for a like or unlike (like_count and the user's own
 * my_like) in the post's row, then clears the post's in-flight flag so the next tap is taken.
 */
public final class LikeResultTask implements Runnable {
    public final FlagResetCallback callback;
    public final PostCount count;
    public final AtomicBoolean busyFlag;

    public LikeResultTask(FlagResetCallback callback, PostCount count, AtomicBoolean busyFlag) {
        this.callback = callback;
        this.count = count;
        this.busyFlag = busyFlag;
    }

    @Override
    public void run() {
        try {
            callback.repository.postDao.updatePostCounts(count.likeCount, count.postId, count.myLike);
        } finally {
            busyFlag.set(false);
        }
    }
}
