/*
 * Tests the hand-off between a local ExoPlayer and a Cast receiver, with ShadowCastContext.connect
 * opening the session. The first test checks what the receiver is loaded with: the item's title,
 * its content type, an unknown duration and the local position. It also checks that the local
 * player pauses and that the first receiver status starts ExpandedControlsActivity. Ending the
 * session must seek the local player to the receiver's position, resume it and finish the
 * controls. The second test checks that a known local duration is sent as the stream duration.
 * Both tests give HomeActivity the player and item through setPlayer and setMediaItem before
 * connecting.
 */
package com.alsavio.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsavio.custom.cast.ExpandedControlsActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.lorlevex.news.features.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ShadowCastContext;
import stubs.StubServer;
import testing.Screens;

/** A cast session takes over the video screen's current item and hands it back when it ends. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.forApp();
    }

    @Test
    public void castingLoadsTheCurrentVideoWithTitleAndPositionAndEndingResumesLocallyWhereTheReceiverWas() {
        HomeActivity home = Screens.home();
        // the current video, as an article screen hands it to its VideoActivity
        ExoPlayer player = new ExoPlayer.Builder(home).build();
        // The title in the item's MediaMetadata is what the receiver's KEY_TITLE must carry. The
        // .mp4 path goes with the expected content type video/mp4.
        MediaItem item = new MediaItem.Builder().setUri("http://127.0.0.1:9/310004.mp4")
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Interview: Building Robots in a Garage").build())
                .build();
        player.setMediaItem(item);
        player.prepare();
        // This seek sets the position the receiver must start from. The check accepts 42 000 to 42
        // 999 ms, one second of drift.
        player.seekTo(42_000);
        home.setPlayer(player);
        home.setMediaItem(item);
        // play() sets playWhenReady to true. The false read after connecting therefore shows that
        // the cast session paused the local player.
        player.play();

        ShadowCastContext.connect(home);
        // The remote client's MediaInfo carries what was sent to the receiver on connect.
        RemoteMediaClient remote = home.getPlayerHolder().getRemoteMediaClient();
        assertEquals("Interview: Building Robots in a Garage",
                remote.getMediaInfo().getMetadata().getString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE));
        assertEquals("video/mp4", remote.getMediaInfo().getContentType());
        // a length the local player does not know yet goes as Cast's unknown duration
        assertEquals(MediaInfo.UNKNOWN_DURATION, remote.getMediaInfo().getStreamDuration());
        // the receiver starts where the local player was, and plays on
        long started = remote.getApproximateStreamPosition();
        assertTrue(started + " ms", started >= 42_000 && started < 43_000);
        assertFalse(player.getPlayWhenReady());
        // settle(20) gives the receiver time to report its status. That first status starts
        // ExpandedControlsActivity, which is read with getNextStartedActivity.
        Screens.settle(20);
        // the receiver's first status opens the expanded controls
        Intent expanded = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpandedControlsActivity.class.getName(), expanded.getComponent().getClassName());
        // The controls activity is built from that intent so that its finishing can be checked
        // when the session ends.
        ExpandedControlsActivity controls = Robolectric.buildActivity(ExpandedControlsActivity.class, expanded).setup().get();

        // The receiver position is read just before ending the session. The local player must land
        // on exactly this value, and the value must exceed started, which shows the receiver
        // played on.
        long reached = remote.getApproximateStreamPosition();
        // true asks the receiver to stop. Afterwards the local player must hold the receiver's
        // last position, play again, and the controls must finish.
        CastContext.getSharedInstance(home).getSessionManager().endCurrentSession(true);
        assertEquals(reached, player.getCurrentPosition());
        assertTrue(reached > started);
        assertTrue(player.getPlayWhenReady());
        assertTrue(controls.isFinishing());
    }

    @Test
    public void castingSendsTheVideosOwnDuration() {
        HomeActivity home = Screens.home();
        ExoPlayer player = new ExoPlayer.Builder(home).build();
        // Unlike the first test, this item comes from the app.server address and is prepared.
        // until waits for its duration to move off C.TIME_UNSET before connecting.
        MediaItem item = new MediaItem.Builder().setUri(System.getProperty("app.server") + "/video/310004/playlist.m3u8")
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Interview: Building Robots in a Garage").build())
                .build();
        player.setMediaItem(item);
        player.prepare();
        home.setPlayer(player);
        home.setMediaItem(item);
        Screens.until("the video's duration", () -> player.getDuration() != C.TIME_UNSET);

        ShadowCastContext.connect(home);
        // both count milliseconds: the nine-second video is nine seconds long on the receiver
        assertEquals(player.getDuration(), home.getPlayerHolder().getRemoteMediaClient().getMediaInfo().getStreamDuration());
    }
}
