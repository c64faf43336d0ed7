/*
 * Handles a token refresh reply. When the body and its data are present, the in-memory current
 * user on the repository's UserRepository gets the new token, a local timestamp and the user id. A
 * TokenSaver is then queued on that helper's executor to write the same data out. Failures, error
 * responses and empty bodies change nothing.
 */
package app.data;

import java.util.Date;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.server.json.auth.LoginResponse;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Response;

public final class TokenCallback implements retrofit2.Callback {

    public final PostRepository repository;

    public TokenCallback(PostRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            LoginResponse loginResponse = (LoginResponse) response.body();
            if (loginResponse != null && loginResponse.data != null) {
                // The server date is read but its value is not used
                Headers headers = response.raw().headers();
                Date date = headers.getDate("Date");
                System.currentTimeMillis();
                if (date != null) {
                    date.getTime();
                }

                UserRepository tokenHelper = this.repository.tokenHelper;
                LoginResponse.LoginData data = loginResponse.data;
                // The in-memory user is updated on the callback thread before the save is queued,
                // so code reading currentUser sees the new token even before it is persisted.
                MediaEntity user = tokenHelper.currentUser;
                user.author = data.token;
                // The timestamp is local clock time in milliseconds since the epoch.
                user.updatedAt = new Date().getTime();
                tokenHelper.currentUser.category = data.userId;
                // TokenSaver gets the helper and the raw login data and does its work on the
                // helper's executor.
                TokenSaver saver = new TokenSaver(tokenHelper, data);
                tokenHelper.executor.execute(saver);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        /* Empty body */
    }
}
