/*
 * Drives the comment screens without the feed. CommentActivity is started through its static start
 * from a bare activity and then built from the recorded intent. CommentFragment and
 * LiveChatFragment are hosted in a plain FragmentActivity whose only view is the container they
 * are committed into. The checks read visible text, the URL last loaded into each WebView, and the
 * activity or back-stack state after a click. The comment pane's count comes from a post inserted
 * into the database before the pane opens. The live chat pane's count comes from a value set first
 * on the repository's live data for the post id.
 */
package com.lorlevex.news.features.articledetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.db.entities.PostEntity;
import com.lorlevex.news.db.entities.TextStyle;
import com.lorlevex.news.features.login.LoginActivity;
import com.lorlevex.news.features.setting.SettingPageActivity;
import com.lorlevex.news.utils.CommonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.CommentFragment;
import app.core.AppComponents;
import app.model.LiveStatusResponse;
import app.article.LiveChatFragment;
import stubs.StubServer;
import testing.Screens;

/** The comments: CommentActivity as a feed row opens it, and the article's comment and live chat panes. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * The article link the comment URL is built from with CommonUtils.buildCommentUrl, in both the
     * page test and the comment pane test.
     */
    private static final String LINK = "https://www.newsportal.example/city-council-approves-new-riverside-park_310001.html";

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    /**
     * Ten rounds of idling the main looper, with 50 ms real sleeps between them, let work posted
     * from other threads reach the looper. The final idle runs whatever the last sleep brought.
     */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the found view to TextView. An id naming another view type throws ClassCastException,
     * and an id not in the layout throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theCommentPageShowsCountTitleAndGuidelinesAndClosesOnBack() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric, start only records the intent. The page is built from that intent, so
        // it sees the extras start packs: count 4, the comment URL and the title.
        CommentActivity.start(feed, 4, CommonUtils.buildCommentUrl(LINK), "City Council Approves New Riverside Park");
        Intent started = shadowOf(feed).getNextStartedActivity();
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, started).setup().get();
        settle();

        assertEquals("4 Comments", text(page, R.id.tv_comment));
        assertEquals("City Council Approves New Riverside Park", text(page, R.id.title));
        assertEquals("Commenting Policies and Regulations", text(page, R.id.guidelines));

        page.findViewById(R.id.guidelines).performClick();
        Intent policy = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingPageActivity.class.getName(), policy.getComponent().getClassName());
        // The guidelines click must open SettingPageActivity with this fixed article id and the
        // policy title as extras.
        assertEquals(3275587L, policy.getLongExtra("extra_article_id", 0));
        assertEquals("Commenting Policies and Regulations", policy.getStringExtra("extra_article_title"));

        // The page's WebView must have loaded the comment iframe address, and the add button must
        // read 'Log in to comment' and open LoginActivity.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("https://comment.youmaker.com/web/iframe.html?site_id=remark"));
        assertEquals("Log in to comment", page.addCommentButton.getText().toString());
        page.addCommentButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // With no page history, the WebView does not consume Back, which leaves onBackPressed to
        // finish the activity.
        assertFalse(page.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * The pane is added with its arguments and tag and put on the back stack under that tag. The
     * close-button checks rely on this when they expect the tag to stop resolving.
     */
    private static FragmentManager host(Class<? extends Fragment> pane, Bundle args, String tag) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container_comment);
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().setReorderingAllowed(true)
                .add(R.id.fragment_container_comment, pane, args, tag).addToBackStack(tag).commit();
        // settle() runs the committed transaction, so the caller can find the pane by its tag
        // straight away.
        settle();
        return fm;
    }

    @Test
    public void theCommentPaneShowsTheCountAndItsCloseButtonPopsIt() throws Exception {
        Bundle args = new Bundle();
        args.putString("extra_article_title", "");
        args.putString("extra_article_url", CommonUtils.buildCommentUrl(LINK));
        args.putLong("extra_article_id", 310001L);
        // The stored post carries LINK and a commentCount of 4. The pane must show '4 Comments'
        // although the title argument is empty.
        PostEntity post = new PostEntity(310001L);
        post.link = LINK;
        post.stats = new TextStyle();
        post.stats.commentCount = 4;
        // The insert runs on its own thread and is joined, so the row exists before the pane is
        // hosted.
        Thread insert = new Thread(() -> AppComponents.getInstance(RuntimeEnvironment.getApplication())
                .database.getPlaylistDao().insertPost(post));
        insert.start();
        insert.join();
        FragmentManager fm = host(CommentFragment.class, args, "l1");
        CommentFragment pane = (CommentFragment) fm.findFragmentByTag("l1");

        // The loaded URL must carry the theme eetwdark.
        assertTrue(shadowOf(pane.webView).getLastLoadedUrl().contains("theme=eetwdark"));
        // the count comes from the stored post
        Screens.until("the stored count", () -> pane.commentText.getText().toString().equals("4 Comments"));

        assertFalse(pane.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        pane.requireView().findViewById(R.id.btnClose).performClick();
        // The close button pops the pane. After settle, its tag no longer resolves in the fragment
        // manager.
        settle();
        assertNull(fm.findFragmentByTag("l1"));
    }

    @Test
    public void theLiveChatPaneShowsTheOnlineCountAndClosesOnItsCloseButton() {
        Bundle args = new Bundle();
        args.putString("extra_live_count_api", "https://www.video.example/v1/api/live/count?id=310001");
        args.putString("extra_article_url", "https://www.newsportal.example/livechat?id=310001&token=");
        args.putLong("extra_article_id", 310001L);
        LiveStatusResponse.LiveInfo online = new LiveStatusResponse.LiveInfo();
        online.liveCount = 37;
        // The online count is set on the live data for key 310001 before the pane is created. That
        // is why 37 is asserted at once, without until.
        AppComponents.getInstance(RuntimeEnvironment.getApplication()).apiRepository.liveDataForKey("310001").setValue(online);
        FragmentManager fm = host(LiveChatFragment.class, args, "n1");
        LiveChatFragment pane = (LiveChatFragment) fm.findFragmentByTag("n1");

        assertEquals("37", pane.commentCountText.getText().toString());
        assertTrue(shadowOf(pane.webView).getLastLoadedUrl().startsWith("https://www.newsportal.example/livechat?id=310001&token="));

        assertFalse(pane.webView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        pane.requireView().findViewById(R.id.btnClose).performClick();
        settle();
        assertNull(fm.findFragmentByTag("n1"));
    }
}
