package app.notifications;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k1_2;
import androidx.lifecycle.n0_2;
import androidx.lifecycle.o0_2;

import app.data.PostRepository;

import purchases.DispatchFunction;

public final class NotificationsViewModel extends ViewModel {
    public final PostRepository repository;
    public final o0_2 refreshing;
    public final o0_2 unreadCount;
    public final n0_2 notifications;

    /**
     * unreadCount starts at 0 and refreshing at false. notifications is built from unreadCount
     * with a DispatchFunction of code 4.
     */
    public NotificationsViewModel(PostRepository repository) {
        this.unreadCount = new o0_2(Integer.valueOf(0));
        this.refreshing = new o0_2(Boolean.FALSE);
        this.repository = repository;
        DispatchFunction function = new DispatchFunction(repository, 4);
        this.notifications = k1_2.a(k1_2.c(this.unreadCount, function));
    }
}
