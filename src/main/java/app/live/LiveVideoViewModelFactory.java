package app.live;

import androidx.lifecycle.l1_2;
import androidx.lifecycle.p1_2;

import app.data.PostRepository;
import app.data.UserRepository;

import app.login.AuthViewModel;

/**
 * Kind 0 builds LiveVideoViewModel and any other kind builds AuthViewModel, both from the same two
 * repositories.
 */
public final class LiveVideoViewModelFactory implements p1_2 {
   public final UserRepository service;
   public final PostRepository repository;
   public final int kind;

   public LiveVideoViewModelFactory(PostRepository repository, UserRepository service, int kind) {
      this.kind = kind;
      this.service = service;
      this.repository = repository;
   }

   @Override
   public final l1_2 a(Class modelClass) {
      switch(this.kind) {
         case 0:
            // isAssignableFrom also accepts a supertype of LiveVideoViewModel. Any unrelated class
            // throws.
            if (modelClass.isAssignableFrom(LiveVideoViewModel.class)) {
               return new LiveVideoViewModel(this.repository, this.service);
            } else {
               throw new IllegalArgumentException("Unknown ViewModel class");
            }
         default:
            if (modelClass.isAssignableFrom(AuthViewModel.class)) {
               return new AuthViewModel(this.repository, this.service);
            } else {
               throw new IllegalArgumentException("Unknown ViewModel class");
            }
      }
   }

   @Override
   public final l1_2 b(Class modelClass, g1.f_2 extras) {
      // Both kinds take the same path: extras are handed to a_2.a along with this factory.
      switch(this.kind) {
         case 0:
            return android.support.v4.media.a_2.a(this, modelClass, extras);
         default:
            return android.support.v4.media.a_2.a(this, modelClass, extras);
      }
   }
}
