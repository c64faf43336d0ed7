package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        LiveData<List<RawPostRecommended>> related = repository.listLiveData(310001L);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        PostEntity post = repository.ioExecutor.submit(() -> repository.postDao.getPostById(310001L)).get();
        assertEquals((int) StubServer.forApp().commentCounts.get(310001L), post.stats.commentCount);
        assertFalse(related.getValue().isEmpty());
        for (RawPostRecommended raw : related.getValue()) {
            PostEntity row = repository.ioExecutor.submit(() -> repository.postDao.getPostById(raw.postId)).get();
            assertNotNull(row);
            assertEquals(raw.title, row.title);
            assertEquals(raw.link, row.link);
        }
    }
}
