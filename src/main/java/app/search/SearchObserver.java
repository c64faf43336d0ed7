/*
 * Reacts to the three LiveData sources that SearchFragment observes, with mode picking how the
 * value is read. Modes 0 and 1 together post a VideoListAdapter built from the saved media id and
 * the item list to the view model's results once both are known, so whichever arrives second
 * triggers the post. Any other mode takes a post list and, only while a search is active, stops
 * the loading indicators and hands a reversed, tagged copy to the adapter.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.db.entities.PostWrapper;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import java.util.ArrayList;
import java.util.List;

public final class SearchObserver implements Observer {

    public final int mode;
    public final SearchFragment fragment;

    public SearchObserver(SearchFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int mode = this.mode;
        final SearchFragment fragment = this.fragment;
        int i;
        PostWrapper wrapper;
        switch (mode) {
            case 0:
                // A null entry is ignored, and an earlier savedSearch is kept.
                MediaEntity bean = (MediaEntity) value;
                if (bean != null) {
                    fragment.savedSearch = bean;
                    // Posts only if the item list has already arrived; otherwise mode 1 posts when
                    // it does.
                    if (fragment.viewModel.itemsLive.getValue() != null) {
                        fragment.viewModel.results.postValue(new VideoListAdapter(fragment.savedSearch.id, (List) fragment.viewModel.itemsLive.getValue()));
                    }
                }
                return;
            case 1:
                final List<PostWrapper> aLong = (List) value;
                // Without a saved media entry the list is dropped, and mode 0 posts it later from
                // itemsLive.getValue().
                if (fragment.savedSearch != null) {
                    fragment.viewModel.results.postValue(new VideoListAdapter(fragment.savedSearch.id, aLong));
                }
                return;
            default:
                final List<PostWrapper> aLong2 = (List) value;
                // Updates that arrive before the first submit are ignored, so the empty text and
                // spinners stay as they are.
                if (fragment.searchActive.get()) {
                    fragment.refreshLayout.setRefreshing(false);
                    fragment.progressBar.setVisibility(View.GONE);
                    // On a null or empty list the empty message is shown, but the adapter keeps
                    // whatever it showed before.
                    if (aLong2 == null || aLong2.isEmpty()) {
                        fragment.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        // A new list is built on each update instead of changing the one already
                        // given to the differ.
                        fragment.items = new ArrayList<>();
                        if (fragment.isTablet) {
                            // The loop runs from the end, so results [A, B, C] become items [C, B,
                            // A]. On tablets every post gets the same tag, 101.
                            for (int l = aLong2.size() - 1; l >= 0; l--) {
                                wrapper = (PostWrapper) aLong2.get(l);
                                wrapper.post.viewCount = 101;
                                fragment.items.add(wrapper);
                            }
                        } else {
                            for (int l = aLong2.size() - 1; l >= 0; l--) {
                                wrapper = (PostWrapper) aLong2.get(l);
                                // On phones the tag depends on the featured video. No URL gives
                                // 69; otherwise the detected source decides, with 0 giving 71, 2
                                // giving 72 and any other value giving 70.
                                if (TextUtils.isEmpty(wrapper.post.featuredVideoUrl)) {
                                    i = 69;
                                } else {
                                    int source = VideoPlaybackUtils.detectVideoSource(wrapper.post.featuredVideoUrl);
                                    i = (source == 0 ? 71 : source == 2 ? 72 : 70);
                                }
                                // The tag is written onto the post object from the incoming list
                                // itself, not onto a copy.
                                wrapper.post.viewCount = i;
                                fragment.items.add(wrapper);
                            }
                        }
                        fragment.adapter.differ.submitList(fragment.items, null);
                    }
                }
                return;
        }
    }
}
