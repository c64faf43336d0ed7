/*
 * Holds the notification list, refresh flag and unread counter for the notifications screen, with
 * the counter starting at 0 and the flag at false. The list is derived from unreadCount: each new
 * count goes through DispatchFunction kind 4 via switchMap, and distinctUntilChanged drops
 * emissions equal to the previous list.
 */
package app.notifications;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.data.PostRepository;

import purchases.DispatchFunction;

public final class NotificationsViewModel extends ViewModel {
    public final PostRepository repository;
    public final MutableLiveData refreshing;
    public final MutableLiveData unreadCount;
    public final LiveData notifications;

    public NotificationsViewModel(PostRepository repository) {
        this.unreadCount = new MutableLiveData(Integer.valueOf(0));
        this.refreshing = new MutableLiveData(Boolean.FALSE);
        this.repository = repository;
        DispatchFunction function = new DispatchFunction(repository, 4);
        // Because the list hangs off unreadCount, setting a new count is what makes the list
        // source get rebuilt.
        this.notifications = Transformations.distinctUntilChanged(Transformations.switchMap(this.unreadCount, function));
    }
}
