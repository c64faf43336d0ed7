package app.data;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.server.json.auth.LoginResponse;

/**
 * Stores the account whose token TokenCallback has just renewed: the current user's row (with its
 * new token, token time and server user id) is written back to the accounts table. Runs on the
 * UserRepository's executor; without a current user there is nothing to store.
 */
public final class TokenSaver implements Runnable {
    public final UserRepository tokenHelper;
    public final LoginResponse.LoginData data;

    public TokenSaver(UserRepository tokenHelper, LoginResponse.LoginData data) {
        this.tokenHelper = tokenHelper;
        this.data = data;
    }

    @Override
    public void run() {
        MediaEntity user = tokenHelper.currentUser;
        if (user == null) {
            return;
        }
        // The row keeps its id, so the insert-or-replace writes over the stored account.
        tokenHelper.userDao.update(user);
    }
}
