package app.notifications;

import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * One object handles both the pull-to-refresh gesture and the completion of the token task.
 */
public final class NotificationsListener implements SwipeRefreshLayout.OnRefreshListener, OnCompleteListener {
   public final NotificationsFragment fragment;

   public NotificationsListener(NotificationsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      NotificationsViewModel viewModel = this.fragment.viewModel;
      // viewModel is only set once onViewCreated had an activity; a refresh before that does
      // nothing.
      if (viewModel != null) {
         viewModel.refreshing.setValue(Boolean.TRUE);
         // The reload work starts on a new thread, off the UI thread.
         new Thread(new androidx.activity.DispatchRunnable(viewModel, 26)).start();
      }

   }

   @Override
   public final void onComplete(Task task) {
      NotificationsFragment fragment = this.fragment;
      if (!task.isSuccessful()) {
         Log.w("HomeNotificationsFrgmnt", "getInstanceId failed", task.getException());
      } else {
         // On failure only a warning is logged. On success the token goes to the debug log and to
         // a short toast (0 is LENGTH_SHORT).
         String message = "AAAA: token = " + (String)task.getResult();
         Log.d("HomeNotificationsFrgmnt", message);
         Toast.makeText(fragment.getContext(), message, 0).show();
      }

   }
}
