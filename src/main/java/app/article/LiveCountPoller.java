package app.article;

/**
 * One poll of a live event's online count: asks the article's view model for the count again (from
 * the count API, with the reader's token). The answer arrives through liveCount, whose observer
 * (ArticleDetailObserver kind 2) shows it and posts this poll again after the interval the server
 * gives.
 */
public final class LiveCountPoller implements Runnable {
    public final ArticleDetailFragment fragment;
    public final String liveCountApi;

    public LiveCountPoller(ArticleDetailFragment fragment, String liveCountApi) {
        this.fragment = fragment;
        this.liveCountApi = liveCountApi;
    }

    @Override
    public void run() {
        ArticleRepositoryHolder viewModel = fragment.viewModel;
        if (viewModel == null || liveCountApi == null || !fragment.isAdded()) {
            return;
        }
        viewModel.liveCountRequest.postValue(new LabelFlag(liveCountApi, true));
    }
}
