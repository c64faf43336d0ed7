/*
 * Round-trips PostEntity rows through Room. Each test builds the app's PostDatabase under the name
 * post-database with main-thread queries allowed, takes the PostDao that getPlaylistDao returns,
 * and closes the database afterwards. One test inserts two posts, reads one back field by field,
 * and reads a missing id as null. The other stores the same id twice and expects the second write
 * to replace the first rather than add a row.
 */
package com.lorlevex.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.lorlevex.news.db.entities.PostEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.support.PostDao;

/** The app's database "post-database": its schema, and posts stored and read back through PostDao. */
@RunWith(RobolectricTestRunner.class)
public class PostDatabaseTest {
    private PostDatabase database;
    private PostDao posts;

    @Before
    public void open() {
        // Room throws for queries on the main thread unless allowMainThreadQueries is set. Setting
        // it lets the tests call the DAO directly.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PostDatabase.class, "post-database")
                .allowMainThreadQueries().build();
        posts = database.getPlaylistDao();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * Builds a post whose link embeds the id, e.g. id 310002 gives a link ending in
     * story_310002.html. The read-back test checks that link, the title and the fixed publishDate.
     */
    private static PostEntity post(long id, String title) {
        PostEntity post = new PostEntity(id);
        post.title = title;
        post.link = "https://www.news.example/story_" + id + ".html";
        post.publishDate = 1765872000L;
        return post;
    }

    @Test
    public void postsAreStoredAndReadBack() {
        posts.insertPosts(Arrays.asList(post(310001, "Riverside Park"), post(310002, "Record Snowfall")));

        PostEntity read = posts.getPostById(310002);
        assertEquals("Record Snowfall", read.title);
        assertEquals("https://www.news.example/story_310002.html", read.link);
        assertEquals(1765872000L, read.publishDate);
        // An id that was never inserted reads back as null rather than throwing.
        assertNull(posts.getPostById(42));
    }

    @Test
    public void aPostStoredAgainReplacesTheOldRow() {
        posts.insertPost(post(310001, "Riverside Park"));
        posts.insertPost(post(310001, "Riverside Park Approved"));
        assertEquals("Riverside Park Approved", posts.getPostById(310001).title);
        // getPostsByIds finds a single row for the id, so the second insert replaced the first
        // instead of duplicating it.
        assertEquals(1, posts.getPostsByIds(Arrays.asList(310001L)).size());
    }
}
