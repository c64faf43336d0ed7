/*
 * One Observer class serves three LiveData streams of NotificationSettingsFragment, chosen by
 * type: 0 shows an error toast, 1 shows or hides the progress bar, and any other value treats the
 * update as an account and requests the term list. Before that request the account branch sets
 * isLoading and clears errorMessage. It then hands both LiveData objects and the repository to
 * TopPostsCallback.
 */
package app.notifications;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.MediaEntity;

import app.data.PostRepository;
import app.data.TopPostsCallback;

public final class SettingsObserver implements Observer {
    public final NotificationSettingsFragment fragment;
    public final int type;

    public SettingsObserver(NotificationSettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                {
                    String error = (String) obj;
                    int noId = NotificationSettingsFragment.NO_ID;
                    fragment.getClass();
                    // A null or empty error shows nothing. A non-empty error equal to the
                    // no_internet_error text shows network_error. Any other text, such as a server
                    // message, shows connection_error_and_try_again. Toast length 1 is
                    // LENGTH_LONG.
                    int messageRes = TextUtils.isEmpty(error) ? 0 : R.string.connection_error_and_try_again;
                    if (!TextUtils.isEmpty(error)) {
                        String noInternet = fragment.getString(R.string.no_internet_error);
                        int toastRes = error.equals(noInternet) ? R.string.network_error : messageRes;
                        Toast.makeText(fragment.getContext(), fragment.getString(toastRes), 1).show();
                    }
                    break;
                }
            case 1:
                {
                    Boolean loading = (Boolean) obj;
                    // 0 and 8 are View.VISIBLE and View.GONE; a null Boolean would throw when it
                    // is unboxed.
                    fragment.progressBar.setVisibility(loading.booleanValue() ? 0 : 8);
                    break;
                }
            default:
                {
                    MediaEntity account = (MediaEntity) obj;
                    if (account != null) {
                        final NotificationSettingsViewModel viewModel = fragment.viewModel;
                        final PostRepository accountRepository2 = viewModel.repository;
                        final MutableLiveData isLoading = viewModel.isLoading;
                        final MutableLiveData errorMessage = viewModel.errorMessage;
                        // postValue is used, so these updates reach observers later on the main
                        // thread, not at once.
                        isLoading.postValue(Boolean.TRUE);
                        if (errorMessage != null) {
                            errorMessage.postValue(null);
                        }
                        String str = accountRepository2.tokenHelper.buildToken(account);
                        final String str2 = "YOUR_API_TOKEN";
                        accountRepository2.webService.getTVNotificationTermList(str, str2, 1, "android").enqueue(new TopPostsCallback(accountRepository2, isLoading, errorMessage, 1));
                    } else {
                        int noId = NotificationSettingsFragment.NO_ID;
                        fragment.getClass();
                    }
                    break;
                }
        }
    }
}
