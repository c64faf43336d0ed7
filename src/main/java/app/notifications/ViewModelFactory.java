/*
 * Creates view models for ViewModelProvider, each one built with the repository given at
 * construction. kind picks the class: 0 gives NotificationsViewModel, 1 gives SaveSearchViewModel,
 * and any other value gives FeedViewModel.
 */
package app.notifications;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.PostRepository;

import app.search.FeedViewModel;
import app.search.SaveSearchViewModel;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   public final int kind;
   public final PostRepository repository;

   public ViewModelFactory(PostRepository repository, int kind) {
      this.kind = kind;
      this.repository = repository;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      int kind = this.kind;
      PostRepository repository = this.repository;
      switch(kind) {
      case 0:
         // isAssignableFrom checks that the requested class can hold the built type, so asking for
         // the wrong class for this kind throws IllegalArgumentException rather than returning a
         // mismatched instance. For example, kind 0 with FeedViewModel.class fails.
         if (!modelClass.isAssignableFrom(NotificationsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }

         return new NotificationsViewModel(repository);
      case 1:
         if (!modelClass.isAssignableFrom(SaveSearchViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
         }

         return new SaveSearchViewModel(repository);
      default:
         if (!modelClass.isAssignableFrom(FeedViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
         } else {
            return new FeedViewModel(repository);
         }
      }
   }
}
