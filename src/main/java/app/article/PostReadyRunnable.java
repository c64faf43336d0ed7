package app.article;

/**
 * Runs on the adapter's handler once the YouMaker player file of a type 56 row has given its
 * video URL, and binds the row's player to the now complete post.
 */
public final class PostReadyRunnable implements Runnable {
    public final PostResponseCallback callback;

    public PostReadyRunnable(PostResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((YouMakerVideoHolder) callback.holder).bind(callback.model);
    }
}
