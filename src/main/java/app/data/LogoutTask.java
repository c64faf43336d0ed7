package app.data;

import com.lorlevex.news.db.entities.MediaEntity;

import app.support.AccountStore;

/**
 * Logs the current account out (kind 2, after the account screen's logout is confirmed): the
 * account row keeps its data but is no longer logged in nor active and loses its token and
 * session; the guest account of this device becomes the active one again (made when there is
 * none), and the stored session is forgotten. Runs on the user repository's executor.
 */
public final class LogoutTask implements Runnable {
    public final UserRepository repository;
    public final int kind;

    public LogoutTask(UserRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void run() {
        AccountStore userDao = repository.userDao;
        synchronized (userDao) {
            MediaEntity account = userDao.getActiveAccount();
            if (account != null && !account.hidden) {
                account.pinned = false;
                account.playable = false;
                account.author = null;
                account.description = null;
                account.updatedAt = 0L;
                userDao.replaceAccount(account);
            }
            MediaEntity guest = userDao.getAccountByUsername(repository.getDeviceId());
            if (guest != null) {
                guest.pinned = true;
                userDao.replaceAccount(guest);
            }
            repository.currentUser = null;
            repository.ensureDefaultEntity();
        }
        repository.prefsHelper.sharedPreferences.edit()
                .remove("pref_session_user_id")
                .remove("pref_session_token")
                .commit();
    }
}
