/*
 * Asks the app's PostRepository for one post's related posts, then polls twice: once for the
 * related list to arrive, and once for the post's database row to carry the comment count the stub
 * server holds for that id. Only after both waits does it check that each related post was also
 * written as a row with the same title and link.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.lifecycle.LiveData;

import app.core.AppComponents;

import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.server.json.social.RawPostRecommended;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StubServer;
import testing.Screens;

/** Opening an article fetches its details: the post, its related posts and its comment count are stored. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void theDetailsStoreThePostItsRelatedPostsAndItsCommentCount() throws Exception {
        PostRepository repository = AppComponents.getInstance(RuntimeEnvironment.getApplication()).postRepository;
        // The LiveData is read by polling, not by an observer; the wait counts both null and an
        // empty list as not yet arrived.
        LiveData<List<RawPostRecommended>> related = repository.listLiveData(310001L);
        Screens.until("the related posts", () -> related.getValue() != null && !related.getValue().isEmpty());
        Screens.until("the stored comment count", () -> {
            // The DAO read runs on the repository's own ioExecutor and get() blocks until it ends.
            // The comparison uses the server's count rather than a fixed number, so the check
            // follows whatever the stub serves.
            PostEntity post = repository.ioExecutor.submit(() -> repository.postDao.getPostById(310001L)).get();
            return post != null && post.stats.commentCount == StubServer.forApp().commentCounts.get(310001L);
        });
        // Runs only after both waits, so a related post without a row fails at assertNotNull
        // instead of running into a timeout.
        for (RawPostRecommended raw : related.getValue()) {
            PostEntity row = repository.ioExecutor.submit(() -> repository.postDao.getPostById(raw.postId)).get();
            assertNotNull(row);
            assertEquals(raw.title, row.title);
            assertEquals(raw.link, row.link);
        }
    }
}
