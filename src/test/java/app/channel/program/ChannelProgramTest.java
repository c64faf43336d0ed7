package app.channel.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import testing.Screens;

/**
 * A channel's program page from the feed's program section: its episodes, and the next page on scroll. The screen is
 * tall enough for the page's header, whose banner picture may come before or after the episodes, and its first episodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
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

    /** The feed's program section ("Around Town", further down) opens its channel page, once its first page shows. */
    private static ChannelProgramFragment openChannel(HomeActivity home) {
        RecyclerView feed = home.findViewById(R.id.list);
        Screens.until("the program section", () -> {
            if (Screens.showing(home.getWindow().getDecorView(), "Around Town") != null) return true;
            feed.scrollBy(0, feed.getHeight() / 2);
            return false;
        });
        Screens.tap(home.getWindow().getDecorView(), "Around Town");
        Screens.settle();
        ChannelProgramFragment channel = Screens.shown(home, ChannelProgramFragment.class);
        assertNotNull(channel);
        // The first page comes from the stand-in in the background: wait for it.
        Screens.until("the channel's first page", () -> Screens.texts(channel.requireView(), new ArrayList<>())
                .contains("High School Orchestra Heads to Vienna"));
        return channel;
    }

    @Test
    public void channelPageListsEpisodesAndPagesOnScroll() {
        HomeActivity home = Screens.home();
        ChannelProgramFragment channel = openChannel(home);
        View page = channel.requireView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolled down, as a person does, until the second page's last episode shows.
        Screens.until("the last episode", () -> {
            list.scrollBy(0, list.getHeight());
            return Screens.texts(page, new ArrayList<>()).contains("Interview: Building Robots in a Garage");
        });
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
        Screens.until("the like at the stand-in", () -> server.likes.getOrDefault(id, java.util.Set.of()).size() == 1);
        row.findViewById(R.id.news_shared_layout).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, null);
        Screens.until("the share at the stand-in", () -> Integer.valueOf(1).equals(server.shares.get(id)));
        row = channel.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        row.findViewById(R.id.news_read_layout).performClick();
        assertEquals("com.lorlevex.news.features.articledetails.CommentActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Screens.settle();
        channel.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bookmark_icon).performClick();
        Screens.until("the bookmark", () -> channel.viewModel.getUiState().getValue().getItems().get(0).getPostCount().isBookmarked);
        // The page's pull-to-refresh listener reloads the list from its first page.
        new VideoResultListener(channel).onRefresh();
        Screens.until("the first page asked again", () -> java.util.Collections.frequency(server.channelRequests, "21 page 1") == 2);
        Screens.until("the first page again", () -> Screens.texts(channel.requireView(), new ArrayList<>())
                .contains("High School Orchestra Heads to Vienna"));
    }
}
