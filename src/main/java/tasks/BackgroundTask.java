package tasks;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.lorlevex.news.db.entities.PlaySubscription;

import java.util.List;

import app.data.SubscriptionRepository;
import app.support.PlaySubscriptionDao;

/**
 * Database work SubscriptionRepository sends to its executor. Kind 3 replaces the stored
 * subscriptions with the given list in one transaction: the play_subscriptions table is emptied
 * and the list inserted, so the stored list (and the LiveData that reads it) is exactly the list.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final SubscriptionRepository repository;
    public final List<PlaySubscription> subscriptions;

    public BackgroundTask(int kind, SubscriptionRepository repository, List<PlaySubscription> subscriptions) {
        this.kind = kind;
        this.repository = repository;
        this.subscriptions = subscriptions;
    }

    @Override
    public void run() {
        if (kind != 3) {
            throw new IllegalStateException("Unknown background task kind " + kind);
        }
        PlaySubscriptionDao dao = repository.database.getUserDao();
        RoomDatabase database = (RoomDatabase) dao.first;
        database.runInTransaction(() -> {
            dao.runInTransaction();
            @SuppressWarnings("unchecked")
            EntityInsertionAdapter<Object> insert = (EntityInsertionAdapter<Object>) dao.second;
            for (PlaySubscription subscription : subscriptions) {
                insert.insert(subscription);
            }
        });
    }
}
