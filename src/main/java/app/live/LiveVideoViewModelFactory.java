/*
 * Builds either this screen's view model or the login one from the same two repositories: kind 0
 * yields LiveVideoViewModel, and any other kind yields AuthViewModel.
 */
package app.live;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.PostRepository;
import app.data.UserRepository;

import app.login.AuthViewModel;

public final class LiveVideoViewModelFactory implements ViewModelProvider.Factory {
   public final UserRepository service;
   public final PostRepository repository;
   public final int kind;

   public LiveVideoViewModelFactory(PostRepository repository, UserRepository service, int kind) {
      this.kind = kind;
      this.service = service;
      this.repository = repository;
   }

   @Override
   public final <T extends ViewModel> T create(Class<T> modelClass) {
      // A class the kind cannot produce throws IllegalArgumentException rather than returning
      // null. isAssignableFrom also accepts a supertype, so asking for ViewModel with kind 0
      // returns a LiveVideoViewModel.
      switch(this.kind) {
         case 0:
            if (modelClass.isAssignableFrom(LiveVideoViewModel.class)) {
               return (T) new LiveVideoViewModel(this.repository, this.service);
            } else {
               throw new IllegalArgumentException("Unknown ViewModel class");
            }
         default:
            if (modelClass.isAssignableFrom(AuthViewModel.class)) {
               return (T) new AuthViewModel(this.repository, this.service);
            } else {
               throw new IllegalArgumentException("Unknown ViewModel class");
            }
      }
   }

}
