/*
 * Opens the Schedule tab on the home screen and checks the order of programme sections and
 * timetable rows read from StubServer, then taps section titles. The default time zone is set to
 * UTC before the test and restored after it, so the formatted times are fixed. The server's
 * channelRequests list is shared across the class and is cleared first, so the channel page's
 * first request can be read at index 0.
 */
package com.lorlevex.news.features.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.channel.program.ChannelProgramFragment;
import stubs.StubServer;
import testing.Screens;

/** The Schedule tab: the stand-in's programme sections with their timetables, and a section title's tap. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    private static StubServer server;
    /**
     * Captured when the test instance is created, before utc runs, so restoreZone can put back the
     * JVM's original zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @BeforeClass
    public static void server() throws Exception {
        server = StubServer.forApp();
    }

    /** The timetable's times are shown in the device's zone: UTC here. */
    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void tabListsTimetablesAndASectionTitleOpensItsChannel() {
        server.channelRequests.clear();
        HomeActivity home = Screens.home();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_schedule);
        Screens.settle();
        ScheduleFragment tab = Screens.shown(home, ScheduleFragment.class);
        assertNotNull(tab);
        Screens.until("the second section", () -> Screens.showing(tab.requireView(), "World Desk") != null);
        List<String> texts = Screens.texts(tab.requireView(), new ArrayList<>());
        // Only the first ten texts are compared: the first section's title, a heading line, then
        // three rows of time and title (one also carrying LIVE), and then the next section's
        // title.
        assertEquals(List.of("Around Town", "2026-12-16", "6:00 AM", "Morning Market Report", "9:30 AM", "Around Town Live",
                "LIVE", "6:00 PM", "City Council Highlights", "World Desk"), texts.subList(0, 10));

        // A section without a more link: the tab stays as it is.
        Screens.tap(tab.requireView(), "World Desk");
        assertNull(Screens.shown(home, ChannelProgramFragment.class));
        assertTrue(tab.isVisible());

        // Around Town's more link names channel 21: its page opens over the tab, and back returns to the tab.
        Screens.tap(tab.requireView(), "Around Town");
        ChannelProgramFragment channel = Screens.shown(home, ChannelProgramFragment.class);
        assertNotNull(channel);
        assertEquals(21, channel.requireArguments().getInt("extra_category_id"));
        Screens.until("the channel's first page", () -> !server.channelRequests.isEmpty());
        // The channel page asks for page 1 of category 21, which the server records as "21 page
        // 1".
        assertEquals("21 page 1", server.channelRequests.get(0));
        home.onBackPressed();
        Screens.settle();
        assertNull(Screens.shown(home, ChannelProgramFragment.class));
        // assertSame shows that back returned to the same ScheduleFragment instance rather than a
        // newly created one.
        assertSame(tab, Screens.shown(home, ScheduleFragment.class));
    }
}
