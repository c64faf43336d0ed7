/*
 * Stand-in for the Play Store's in-app review service, which cannot run here (the review library
 * binds to the Play Store app, and there is none on this machine). ReviewManagerFactory hands out
 * the library's own FakeReviewManager, which answers as the store would; each review card it would
 * show is counted and printed. Robolectric applies it to the start and the tests
 * (robolectric.properties).
 */
package stubs;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    /** How many review cards the store showed in this run. */
    public static int shown;

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                shown++;
                System.out.println("(store stand-in: review card shown)");
                return super.launchReviewFlow(activity, info);
            }
        };
    }
}
