/*
 * Handles three LiveData streams of a TopNewsFragment, chosen by mode: mode 0 delivers the post
 * list, mode 1 an error message, and any other mode the loading flag.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.MainApplication;
import logging.Logger;

import app.data.NotificationSyncTask;

import java.io.File;
import java.util.List;

public final class NewsTopObserver implements Observer {
	
	public final int mode;
	public final TopNewsFragment fragment;

	public NewsTopObserver(final TopNewsFragment topNewsFragment, final int mode) {
		this.mode = mode;
		this.fragment = topNewsFragment;
	}

	@Override
	public final void onChanged(final Object o) {
		switch (mode) {
		case 0: {
			final List list = (List)o;
			// 8 is View.GONE: the spinner is hidden once posts arrive. The list is then kept on
			// the fragment and diffed into the adapter.
			fragment.progressBar.setVisibility(8);
			fragment.rawPosts = list;
			fragment.feedAdapter.differ.submitList(list, null);
			return;
		}
		case 1: {
			final String s = (String)o;
			// Errors are ignored when the message is null or the fragment is not visible.
			if (s != null && fragment.isVisible()) {
				// When the save_log preference is on, the message is also handed to a background
				// task on the shared executor.
				if (((SharedPreferences)AppPreferences.getInstance(fragment.getContext()).preferences).getBoolean("save_log", false)) {
					final Context context = fragment.getContext();
					final File cacheDir = context.getCacheDir();
					MainApplication.executor.execute(new NotificationSyncTask(7, context, s));
				}
				Logger.debug("NewsTopFragment", s);
				// A message equal to the no-internet string shows the network error text, and any
				// other message shows the cannot-connect text. 1 is Toast.LENGTH_LONG.
				Toast.makeText(fragment.getContext(), (CharSequence)fragment.getString(s.equals(fragment.getString(R.string.no_internet_error)) ? R.string.network_error : R.string.cannot_connect_server), 1).show();
			}
			return;
		}
		default: {
			final Boolean b = (Boolean)o;
			// Only a false value stops the pull-to-refresh spinner.
			if (fragment.refreshLayout != null && !b) {
				fragment.refreshLayout.setRefreshing(false);
			}
			return;
		}
		}
	}
}
