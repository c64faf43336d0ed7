/*
 * Reacts to a media entity arriving on the setting page and ignores null. For a present entity, it
 * queues an asynchronous post-details request through the repository's API service. It then posts
 * the entity id and post id as a LongPair to the view model's trigger, which the view model maps
 * to its result.
 */
package app.settings;

import androidx.lifecycle.Observer;

import com.lorlevex.news.db.entities.MediaEntity;
import com.lorlevex.news.features.setting.SettingPageActivity;

import app.data.PostDetailsCallback;
import app.data.PostRepository;

public final class SettingObserver implements Observer {
    public final SettingPageActivity activity;
    public final long postId;

    public SettingObserver(SettingPageActivity activity, long postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void onChanged(Object obj) {
        MediaEntity mediaEntity = (MediaEntity) obj;

        if (mediaEntity != null) {
            SettingViewModel viewModel = this.activity.settingViewModel;
            PostRepository repository = viewModel.repository;
            DetailsFetchListener callbackArgument =
                    new DetailsFetchListener(27);
            // Request the post details, then publish the entity/post id pair
            repository.apiService.getPostDetailsJson(repository.entityMapper.map(mediaEntity), 1, "android", postId)
                    .enqueue(new PostDetailsCallback(repository, callbackArgument, 2));
            // The pair is posted right after the request is queued, without waiting for its
            // response. postValue hands it to the main thread.
            LongPair pair = new LongPair(mediaEntity.id, postId);
            viewModel.trigger.postValue(pair);
        } else {
            int ignored = SettingPageActivity.DEFAULT_VALUE;
        }
    }
}
