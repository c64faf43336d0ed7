/*
 * Builds a UserRepository over a Room database file and the app's preferences. Its background work
 * goes to a single-thread executor, and Runnable::run is passed as the second executor, so tasks
 * given to it run on the calling thread. The tests check the guest account made on first start,
 * that the device id and guest id survive a second repository built over the same storage, and how
 * an account's token becomes an Authorization value.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import androidx.room.Room;

import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.db.PostDatabase;
import com.lorlevex.news.db.entities.MediaEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The current user: a guest account named after this device until someone logs in. */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
    private PostDatabase database;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void open() {
        // A named database file rather than an in-memory one, so a second repository built in the
        // same test reads what the first stored.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PostDatabase.class, "post-database")
                .build();
    }

    @After
    public void close() {
        // Stops queued repository work before the database it uses is closed.
        executor.shutdownNow();
        database.close();
    }

    private UserRepository start() throws Exception {
        UserRepository users = new UserRepository(database,
                AppPreferences.getInstance(RuntimeEnvironment.getApplication()), executor, Runnable::run);
        // This empty task runs only after every task queued before it on the single thread, so
        // waiting for it means all work queued while the repository was being built has finished.
        executor.submit(() -> { }).get();
        return users;
    }

    @Test
    public void firstStartMakesAGuestAccountForThisDevice() throws Exception {
        UserRepository users = start();
        assertNotNull(users.currentUser);
        assertFalse(users.currentUser.playable);
        // A guest has no token, and its user id falls back to the device id.
        assertEquals("", users.getAccessToken());
        assertEquals(users.getDeviceId(), users.getUserIdOrDevice());
    }

    @Test
    public void theGuestAndTheDeviceIdOutliveARestart() throws Exception {
        UserRepository first = start();
        String device = first.getDeviceId();
        long guest = first.currentUser.id;

        // A new repository over the same database and preferences: the ids match only if it finds
        // the stored guest instead of making another.
        UserRepository second = start();
        assertEquals(device, second.getDeviceId());
        assertEquals(guest, second.currentUser.id);
    }

    @Test
    public void onlyAnAccountWithATokenGetsAnAuthorizationHeader() throws Exception {
        UserRepository users = start();
        MediaEntity account = new MediaEntity();
        // A new MediaEntity has no author set and gives an empty value; once author holds a token,
        // the value is that token after "Bearer ".
        assertEquals("", users.buildToken(account));
        account.author = "t0k3n";
        assertEquals("Bearer t0k3n", users.buildToken(account));
    }
}
