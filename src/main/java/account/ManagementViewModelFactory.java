/*
 * Builds view models from an application and one repository argument. Kind 0 always returns an
 * AccountViewModel built from a UserRepository and ignores the requested class. Any other kind
 * returns a PostsViewModel built from a PostRepository and rejects classes that PostsViewModel
 * cannot be assigned to.
 */
package account;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.PostRepository;
import app.data.UserRepository;
import posts.PostsViewModel;

public final class ManagementViewModelFactory
    extends ViewModelProvider.AndroidViewModelFactory {

  public final Object arg;
  public final Application application;
  public final int kind;

  public ManagementViewModelFactory(Application application, Object arg, int kind) {
    super(application);
    this.application = application;
    this.arg = arg;
    this.kind = kind;
  }


  @Override
  public final ViewModel create(Class modelClass) {
    int kind = this.kind;
    Application argument1 = this.application;
    Object argument2 = this.arg;

    switch (kind) {
      case 0:
        // arg must be a UserRepository, or this cast throws ClassCastException.
        return new AccountViewModel(argument1, (UserRepository)argument2);
      default:
        // Accepts PostsViewModel or any supertype; ViewModel.class passes, while an unrelated
        // class throws.
        if (!modelClass.isAssignableFrom(PostsViewModel.class)) {
          throw new IllegalArgumentException("Unknown ViewModel class");
        }
        return new PostsViewModel(argument1, (PostRepository)argument2);
    }
  }
}
