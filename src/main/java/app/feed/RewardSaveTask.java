package app.feed;

import com.lorlevex.news.db.entities.DownloadRecord;

import app.core2.PostUpdateAdapter;
import app.data.UserRepository;

/**
 * Saves a claimed reward (ResponseCallback's reward claim): the record's row in the rewards table
 * is updated from the record, in one transaction. Runs on the repository's background executor.
 */
public final class RewardSaveTask implements Runnable {

    public final int kind;
    public final ResponseCallback callback;
    public final DownloadRecord record;

    public RewardSaveTask(int kind, ResponseCallback callback, DownloadRecord record) {
        this.kind = kind;
        this.callback = callback;
        this.record = record;
    }

    @Override
    public void run() {
        UserRepository repository = (UserRepository) callback.holder;
        PostUpdateAdapter rewards = new PostUpdateAdapter(repository, repository.database, 3);
        repository.database.runInTransaction(() -> rewards.handle(record));
    }
}
