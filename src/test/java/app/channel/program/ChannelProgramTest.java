package app.channel.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import testing.Screens;

/** A channel's program page from the feed's program section: its episodes, and the next page on scroll. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProgramTest {
    private static StubServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    @Before
    public void clearRequests() {
        server.channelRequests.clear();
    }

    /** The feed's program section ("Around Town", two screens down) opens its channel page, once its first page has come. */
    private static ChannelProgramFragment openChannel(HomeActivity home) {
        RecyclerView feed = home.findViewById(R.id.list);
        Screens.settle();
        feed.scrollBy(0, feed.getHeight());
        feed.scrollBy(0, feed.getHeight());
        Screens.settle(5);
        Screens.tap(home.getWindow().getDecorView(), "Around Town");
        Screens.settle();
        ChannelProgramFragment channel = Screens.shown(home, ChannelProgramFragment.class);
        assertNotNull(channel);
        // The first page comes from the stand-in in the background: wait for it (ten seconds at most).
        List<String> texts = Screens.texts(channel.requireView(), new ArrayList<>());
        for (int i = 0; i < 10 && !texts.contains("High School Orchestra Heads to Vienna"); i++) {
            Screens.settle(10);
            texts = Screens.texts(channel.requireView(), new ArrayList<>());
        }
        assertTrue(texts.contains("High School Orchestra Heads to Vienna"));
        return channel;
    }

    @Test
    public void channelPageListsEpisodesAndPagesOnScroll() {
        HomeActivity home = Screens.home();
        ChannelProgramFragment channel = openChannel(home);
        View page = channel.requireView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, list.getHeight());
            Screens.settle(5);
        }
        assertTrue(Screens.texts(page, new ArrayList<>()).contains("Interview: Building Robots in a Garage"));
        // Two pages of episodes (three, then two): the list asks for the second and stops at the last.
        assertEquals(List.of("21 page 1", "21 page 2"), server.channelRequests);
    }

    @Test
    public void episodeRowLikesSharesCommentsAndBookmarks() {
        HomeActivity home = Screens.home();
        ChannelProgramFragment channel = openChannel(home);
        PostListItem first = channel.viewModel.getUiState().getValue().getItems().get(0);
        long id = first.getPost().getPostId();
        View row = channel.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.news_liked_layout).performClick();
        Screens.settle();
        assertEquals(1, server.likes.get(id).size());
        row.findViewById(R.id.news_shared_layout).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        Screens.settle();
        assertEquals(Integer.valueOf(1), server.shares.get(id));
        row = channel.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.news_read_layout).performClick();
        assertEquals("com.lorlevex.news.features.articledetails.CommentActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();
        channel.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookmark_icon).performClick();
        Screens.settle();
        assertTrue(channel.viewModel.getUiState().getValue().getItems().get(0).getPostCount().isBookmarked);
        // The page's pull-to-refresh listener reloads the list from its first page.
        new VideoResultListener(channel).onRefresh();
        Screens.settle();
        assertEquals(2, java.util.Collections.frequency(server.channelRequests, "21 page 1"));
        assertTrue(Screens.texts(channel.requireView(), new ArrayList<>()).contains("High School Orchestra Heads to Vienna"));
    }
}
