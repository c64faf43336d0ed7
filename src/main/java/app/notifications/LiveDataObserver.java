/*
 * Routes LiveData updates to the notifications fragment. Kind 0 treats the value as the
 * notification list, and any other kind treats it as the refreshing flag of the swipe layout.
 */
package app.notifications;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class LiveDataObserver implements Observer {
   public final int kind;
   public final NotificationsFragment fragment;

   public LiveDataObserver(NotificationsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onChanged(Object value) {
      int kind = this.kind;
      NotificationsFragment fragment = this.fragment;
      switch(kind) {
      case 0:
         List list = (List)value;
         // A null list only shows the empty group and leaves the adapter's list as it was. An
         // empty list shows the group and still submits.
         if (list == null) {
            fragment.emptyGroup.setVisibility(View.VISIBLE);
         } else {
            if (list.isEmpty()) {
               fragment.emptyGroup.setVisibility(View.VISIBLE);
            } else {
               fragment.emptyGroup.setVisibility(View.GONE);
            }

            // A fresh ArrayList copy is submitted, so the adapter receives a list object distinct
            // from the LiveData's own.
            fragment.adapter.submitList(new ArrayList(list));
         }
         break;
      default:
         fragment.refreshLayout.setRefreshing((Boolean)value);
      }

   }
}
