package account;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorlevex.news.AppPreferences;

import app.data.UserRepository;

/**
 * Holds the UserRepository whose currentUser the account screen observes.
 */
public final class AccountViewModel
    extends AndroidViewModel {
  public final UserRepository accountRepository;
  /**
   * accountRepository, under the name the downloads screen uses: its subscribed LiveData (the
   * signed-in account) restarts the downloads list for that account.
   */
  public final UserRepository billing;

  public AccountViewModel(Application application, UserRepository accountRepository) {
    super(application);
    new MutableLiveData();
    new MutableLiveData();
    new MutableLiveData();
    this.accountRepository = accountRepository;
    this.billing = accountRepository;
    AppPreferences.getInstance(getApplication());
  }
}
