/*
 * Turns one source's value into fields of a LiveVideoInfo that several observers share, then
 * republishes that same object on the view model's videoInfo, so each update keeps the fields the
 * other source last wrote.
 */
package app.live;

import androidx.lifecycle.Observer;

import app.model.LiveEventSummary;

import com.lorlevex.news.db.entities.MediaEntity;

import java.util.List;

public final class LiveDataObserver implements Observer {
   public final LiveVideoInfo info;
   public final LiveVideoViewModel viewModel;
   public final int kind;

   public LiveDataObserver(LiveVideoViewModel viewModel, LiveVideoInfo info, int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.info = info;
   }

   @Override
   public final void onChanged(Object object) {
      int kind = this.kind;
      LiveVideoInfo info = this.info;
      LiveVideoViewModel viewModel = this.viewModel;

      switch (kind) {
         case 0: {
            // Live event list: take the first entry's id
            List events = (List) object;
            // An empty list changes nothing and publishes nothing. Otherwise the first event's
            // liveChatId goes into timestamp, or 0 when it is null.
            if (!events.isEmpty()) {
               Long liveChatId = ((LiveEventSummary)events.get(0)).liveChatId;
               info.timestamp = liveChatId != null ? liveChatId.longValue() : 0L;
               viewModel.videoInfo.setValue(info);
            }
            return;
         }
         // Every kind other than 0 lands here and casts the value to MediaEntity, so such an
         // observer must be attached to a MediaEntity source.
         default: {
            MediaEntity mediadata = (MediaEntity) object;
            info.title = mediadata.url;
            // Joins the two parts with one space: title "Live" and subtitle "Now" give "Live Now".
            info.subtitle = mediadata.title + " " + mediadata.subtitle;
            info.imageUrl = mediadata.author;
            viewModel.videoInfo.setValue(info);
            return;
         }
      }
   }
}
