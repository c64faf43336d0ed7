package app.data;

import com.lorlevex.news.db.entities.MediaEntity;

import app.support.AccountStore;

/**
 * Writes the current account (UserRepository.currentUser) back to the accounts table after a
 * caller changed it in memory, for example the article screen clearing an expired token. Kind 1
 * updates the account's row; any other kind inserts it or replaces the row of the same id. Runs
 * on the user repository's executor; without a current account nothing is written.
 */
public final class AccountWriteTask implements Runnable {
    public final UserRepository repository;
    public final int kind;

    public AccountWriteTask(UserRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaEntity account = repository.currentUser;
        if (account == null) {
            return;
        }
        AccountStore userDao = repository.userDao;
        synchronized (userDao) {
            if (kind == 1) {
                userDao.replaceAccount(account);
            } else {
                userDao.update(account);
            }
        }
    }
}
