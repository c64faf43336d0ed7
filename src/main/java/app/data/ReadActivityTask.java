/*
 * Reports one reading event for an article to a remote web service. When run, it takes the user
 * and device identifiers from the repository's UserRepository and sends them with the URL, article
 * id, start time, scroll depth and activity type, plus two fixed host and channel strings. The
 * call is queued asynchronously, and its reply goes to a LiveVideoCallback built on the same
 * repository.
 */
package app.data;

import com.lorlevex.news.server.AiTestWebService;

public final class ReadActivityTask implements Runnable {
    public final PostRepository store;
    public final long articleId;
    public final int activityType;
    public final float scrollDepth;
    public final long startTime;
    public final String url;

    public ReadActivityTask(PostRepository postRepository, String url, long articleId, long startTime, float scrollDepth, int activityType) {
        this.store = postRepository;
        this.url = url;
        this.articleId = articleId;
        this.startTime = startTime;
        this.scrollDepth = scrollDepth;
        this.activityType = activityType;
    }

    @Override
    public final void run() {
        String url = this.url;
        long articleId = this.articleId;
        long startTime = this.startTime;
        float scrollDepth = this.scrollDepth;
        int activityType = this.activityType;
        PostRepository postRepository = this.store;
        AiTestWebService aiTestWebService = postRepository.aiTestService;
        UserRepository authHelper = postRepository.tokenHelper;
        // The identifiers are read when the task runs, not when it is built, so they reflect
        // whoever is signed in at that moment.
        String userId = authHelper.getUserIdOrDevice();
        String deviceId = authHelper.getDeviceId();
        // enqueue returns at once, and run does not wait for the reply or see its outcome.
        aiTestWebService.postReadActivity(url, "www.news.example", "epochtv", userId, deviceId, articleId, startTime, scrollDepth, activityType).enqueue(new LiveVideoCallback(postRepository, 0));
    }
}
