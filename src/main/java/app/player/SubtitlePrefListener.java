package app.player;

import android.app.Application;

import androidx.emoji2.text.n_2;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.e0_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.lorlevex.news.AppPreferences;
import com.lorlevex.news.utils.VideoPlaybackUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Only onTracksInfoChanged has its own logic, and every other callback passes its arguments
 * unchanged to e0_2.
 */
public final class SubtitlePrefListener implements Player.Listener {
    public final Application application;
    public final PlayerViewModel owner;

    public SubtitlePrefListener(PlayerViewModel owner, Application application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        e0_2.w(this, reason);
    }

    @Override
    public final void onTracksInfoChanged(TracksInfo tracksInfo) {
        String language = VideoPlaybackUtils.findSubtitleLanguage(owner.player, false);
        // Objects.equals handles a null language, and writing only on change keeps repeated track
        // events from queueing identical preference writes.
        if (!Objects.equals(owner.preferredSubtitle, language)) {
            owner.preferredSubtitle = language;
            // The write runs on the preferences executor, so the in-memory field changes before
            // the stored value does.
            AppPreferences prefs = AppPreferences.getInstance(application);
            ((Executor) prefs.executor).execute(new n_2(prefs, "PREFERRED_SUBTITLE", owner.preferredSubtitle, 8));
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        e0_2.x(this, oldPosition, newPosition, reason);
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        e0_2.a(this, audioAttributes);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        e0_2.b(this, audioSessionId);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        e0_2.c(this, availableCommands);
    }

    @Override
    public final void onCues(List cues) {
        e0_2.d(this, cues);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        e0_2.e(this, deviceInfo);
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        e0_2.f(this, volume, muted);
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
        e0_2.g(this, player, events);
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
        e0_2.h(this, isLoading);
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        e0_2.i(this, isPlaying);
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        e0_2.j(this, isLoading);
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        e0_2.k(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        e0_2.l(this, mediaItem, reason);
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        e0_2.m(this, mediaMetadata);
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        e0_2.n(this, metadata);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        e0_2.o(this, playWhenReady, reason);
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        e0_2.p(this, playbackParameters);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        e0_2.q(this, playbackState);
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        e0_2.r(this, playbackSuppressionReason);
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        e0_2.s(this, error);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        e0_2.t(this, error);
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        e0_2.u(this, playWhenReady, playbackState);
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        e0_2.v(this, mediaMetadata);
    }

    @Override
    public final void onRenderedFirstFrame() {
        e0_2.y(this);
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        e0_2.z(this, repeatMode);
    }

    @Override
    public final void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        e0_2.A(this, seekBackIncrementMs);
    }

    @Override
    public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        e0_2.B(this, seekForwardIncrementMs);
    }

    @Override
    public final void onSeekProcessed() {
        e0_2.C(this);
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        e0_2.D(this, shuffleModeEnabled);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        e0_2.E(this, skipSilenceEnabled);
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
        e0_2.F(this, width, height);
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        e0_2.G(this, timeline, reason);
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        e0_2.H(this, parameters);
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        e0_2.I(this, trackGroups, trackSelections);
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        e0_2.K(this, videoSize);
    }

    @Override
    public final void onVolumeChanged(float volume) {
        e0_2.L(this, volume);
    }
}
