/*
 * Handles a long press on a notification row by entering multi-select mode in the notifications
 * fragment and toggling the pressed entity's selection. It reaches the fragment through the
 * adapter's listener, which it casts to NotificationsFragment, so that listener must be that
 * fragment.
 */
package app.notifications;

import android.app.Activity;
import android.view.View;

import com.lorlevex.news.db.entities.NotificationEntity;

import java.util.ArrayList;

public final class NotificationLongClickListener implements View.OnLongClickListener {
   public final NotificationViewHolder holder;
   public final NotificationEntity entity;

   @Override
   public final boolean onLongClick(View view) {
      NotificationClickListener listener = this.holder.adapter.listener;
      boolean handled;
      // With no listener the press is reported as unhandled by returning false.
      if (listener != null) {
         NotificationsFragment fragment = (NotificationsFragment)listener;
         boolean selectionMode = fragment.selectionMode;
         handled = true;
         // A long click starts the selection mode if it is not active yet.
         if (!selectionMode) {
            // Highlighted ids are reset before the mode starts so no earlier selection carries
            // over. The action mode is started only when none exists and the fragment has an
            // activity, with the fragment itself as its callback.
            fragment.adapter.highlightedIds = new ArrayList();
            fragment.selectionMode = true;
            Activity activity = fragment.getActivity();
            if (fragment.actionMode == null && activity != null) {
               fragment.actionMode = activity.startActionMode(fragment);
            }
         }

         // Toggling runs on every long press, the first included, so the pressed row becomes
         // selected. If no action mode could be started, toggleSelection does nothing.
         fragment.toggleSelection(this.entity);
      } else {
         handled = false;
      }

      return handled;
   }

   public NotificationLongClickListener(NotificationViewHolder holder, NotificationEntity entity) {
      this.holder = holder;
      this.entity = entity;
   }
}
