/*
 * Supports video playback in a RecyclerView feed using ExoPlayer. Autoplay is driven by the
 * AutoPlayAdapter's current and next positions. Delayed one-shot callbacks and scroll-idle
 * callbacks pick the topmost active AutoPlayItem in the range the LinearLayoutManager reports,
 * rebind both the previously playing holder and the newly chosen one, and store the choice with
 * setNextPosition. A lifecycle observer flips the screen-level AutoPlayItem's active flag, and
 * each autoplay path checks that flag before acting. The speed and quality popups are attached to
 * labels inside the player view: while one is open the controller timeout is zero, and closing it
 * restores the timeout from resources before notifying a DismissListener.
 */
package com.lorlevex.news.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.util.Assertions;
import com.lorlevex.epochtv.R;
import com.lorlevex.news.common.holder.EpVideoHolder;
import com.lorlevex.news.common.holder.VideoHolder;
import com.lorlevex.news.common.holder.VideoNotiHolder;
import com.lorlevex.news.features.autoplay.AutoPlayItem;
import com.lorlevex.news.features.video.AutoPlayAdapter;
import com.lorlevex.news.features.video.PlaybackSpeedAdapter;
import com.lorlevex.news.features.video.TrackOption;
import com.lorlevex.news.features.video.VideoItemCallback;
import com.lorlevex.news.features.video.VideoNotiItemCallback;
import com.lorlevex.news.features.video.VideoQualityAdapter;
import com.lorlevex.news.features.video.exoplayer.MyStyledPlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoUtils {
    /**
     * Must stay sorted ascending because the speed popup finds the current speed with
     * Arrays.binarySearch. It must also line up index for index with R.array.playback_speeds,
     * since an index found here is used to read the label there. Index 3 is 1f, which matches the
     * default selection of 3 used when there is no player.
     */
    public static float[] playbackSpeeds = {
            0.25f,0.5f,0.75f,1f,
            1.25f,1.5f,1.75f,2f
    };

    // Starts playback when the owner resumes and stops it when the owner pauses.
    public static androidx.lifecycle.d_2 createPlaybackObserver() {
        // The two overrides with their own bodies act only when the owner is an AutoPlayItem. The
        // other four forward to static helpers on c_2, passing this observer and the owner.
        return new androidx.lifecycle.d_2() {
            @Override
            public void a(androidx.lifecycle.m owner) {
                // Owners that are not AutoPlayItem are ignored, so the same observer can be
                // registered on any owner.
                if (owner instanceof AutoPlayItem) {
                    AutoPlayItem commentListener = (AutoPlayItem) owner;
                    commentListener.setActive(true);
                    if (commentListener.isActive()) {
                        commentListener.resumePlayback();
                    }
                }
            }

            @Override
            public void d(androidx.lifecycle.m owner) {
                if (owner instanceof AutoPlayItem) {
                    AutoPlayItem commentListener = (AutoPlayItem) owner;
                    // The flag is cleared before pausing. autoPlayVisibleItem,
                    // AutoPlayController.updatePlayback and the child-view listeners all return
                    // early on an inactive item, so a delayed autoplay posted earlier will not
                    // restart playback on this screen.
                    commentListener.setActive(false);
                    commentListener.pausePlayback();
                }
            }

            @Override
            public void b(androidx.lifecycle.m owner) {
                c_2.a(this, owner);
            }

            @Override
            public void f(androidx.lifecycle.m owner) {
                c_2.f(this, owner);
            }

            @Override
            public void h(androidx.lifecycle.m owner) {
                c_2.e(this, owner);
            }

            @Override
            public void onDestroy(androidx.lifecycle.m owner) {
                c_2.b(this, owner);
            }
        };
    }

    // Returns 0 for the primary format, 2 for the secondary format and 1 otherwise.
    public static int classifyTrackName(String trackName) {
        // The primary check runs first, so a name matching both formats is classified as 0.
        if (VideoUrlUtils.isPrimaryFormat(trackName)) {
            return 0;
        } else if (VideoUrlUtils.isSecondaryFormat(trackName)) {
            return 2;
        }

        return 1;
    }

    /**
     * Rebinds the holder at the adapter's playing position, passing the adapter's current and next
     * positions so the holder can decide whether to play. For any other holder type, including a
     * null result, the adapter is told the item changed so it rebinds through its normal path. The
     * callback is notified only when a holder exists and a callback was supplied.
     */
    public static void updateVideoHolder(RecyclerView recyclerView, AutoPlayAdapter adapter, VideoItemCallback videoViewModel) {
        int playingPosition = adapter.getCurrentPosition();
        RecyclerView.ViewHolder holder = recyclerView.Y(playingPosition);

        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.bindPlayback(videoHolder.item, adapter.getCurrentPosition(), adapter.getNextPosition());
        } else if (holder instanceof EpVideoHolder) {
            EpVideoHolder epVideoHolder = (EpVideoHolder) holder;
            epVideoHolder.bindPlayback(epVideoHolder.item, adapter.getCurrentPosition(), adapter.getNextPosition());
        } else {
            if (holder != null && videoViewModel != null) {
                videoViewModel.onItemChanged();
            }
            ((RecyclerView.Adapter) adapter).notifyItemChanged(playingPosition);
        }
    }

    /**
     * Same flow as updateVideoHolder, with VideoNotiHolder as a third holder type that is rebound
     * in place instead of being notified.
     */
    public static void updateVideoHolderWithListener(RecyclerView recyclerView, AutoPlayAdapter adapter, VideoNotiItemCallback videoViewModel) {
        int playingPosition = adapter.getCurrentPosition();
        RecyclerView.ViewHolder holder = recyclerView.Y(playingPosition);

        if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.bindPlayback(videoHolder.item, adapter.getCurrentPosition(), adapter.getNextPosition());
        } else if (holder instanceof EpVideoHolder) {
            EpVideoHolder epVideoHolder = (EpVideoHolder) holder;
            epVideoHolder.bindPlayback(epVideoHolder.item, adapter.getCurrentPosition(), adapter.getNextPosition());
        } else if (holder instanceof VideoNotiHolder) {
            VideoNotiHolder videoNotiHolder = (VideoNotiHolder) holder;
            videoNotiHolder.bindPlayback(videoNotiHolder.item, adapter.getCurrentPosition(), adapter.getNextPosition());
        } else {
            if (holder != null && videoViewModel != null) {
                videoViewModel.onItemChanged();
            }
            ((RecyclerView.Adapter) adapter).notifyItemChanged(playingPosition);
        }
    }

    // Turns a track name such as "1280 × 720" into "720p".
    public static String toQualityLabel(String trackName) {
        String qualityLabel = trackName;
        // Matches digits, exactly one space, the multiplication sign U+00D7, one space, then
        // digits. A letter x or missing spaces will not match, and the name is then returned
        // unchanged.
        Pattern resPattern = Pattern.compile("\\d+ \u00d7 \\d+", Pattern.CASE_INSENSITIVE);

        Matcher matcher = resPattern.matcher(trackName);
        if (matcher.find()) {
            String group = matcher.group(0);
            // For "1280 × 720" the first match is the whole string. indexOf("× ") is 5, plus 2
            // gives 7, and substring(7) is "720", so the label becomes "720p". Only the second
            // number, the height, is kept.
            String rightPart = group.substring(group.indexOf("\u00d7 ") + 2);

            qualityLabel = rightPart + "p";
        }

        return qualityLabel;
    }

    /**
     * Appends to the caller's list without clearing it, so callers clear first when rebuilding. It
     * walks every group and track of one renderer and keeps only tracks whose support is
     * FORMAT_HANDLED. Each kept track records its renderer, group and track indexes together with
     * its label. Assertions.checkNotNull throws if player is null.
     */
    private static void collectTrackOptions(Player player, DefaultTrackNameProvider nameProvider, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, List<TrackOption> trackOptions) {
        TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex);
        TrackSelection trackSelection = Assertions.checkNotNull(player)
                .getCurrentTrackSelections().get(rendererIndex);

        for (int i = 0; i < trackGroup.length; i++) {
            TrackGroup trackGroupAtIndex = trackGroup.get(i);

            for (int trackIndex = 0; trackIndex < trackGroupAtIndex.length; trackIndex++) {
                Format format = trackGroupAtIndex.getFormat(trackIndex);

                final int rendererSupport = mappedTrackInfo.getTrackSupport(rendererIndex, i, trackIndex);
                // Tracks at any other support level are dropped. A renderer can therefore
                // contribute nothing, which leaves the quality label hidden.
                if (rendererSupport == RendererCapabilities.FORMAT_HANDLED) {
                    // A null selection for this renderer means no option is marked selected.
                    // Otherwise a track counts as selected when its Format appears in the player's
                    // current selection.
                    boolean isSelected = trackSelection != null && trackSelection.indexOf(format) != C.INDEX_UNSET;

                    String trackName = nameProvider.getTrackName(format);
                    TrackOption r = new TrackOption(rendererIndex, i, trackIndex, toQualityLabel(trackName), isSelected);
                    trackOptions.add(r);
                }
            }
        }
    }

    /**
     * Each of the eight views is used without a null check, so the layout must contain all these
     * ids. With no player attached the method returns and leaves the views as they were.
     */
    public static void updateControlsVisibility(MyStyledPlayerView playerView) {
        SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();

        if (player == null) {
            return;
        }

        AppCompatImageButton volumeUp = playerView.findViewById(R.id.exo_volume_up);
        AppCompatImageButton volumeOff = playerView.findViewById(R.id.exo_volume_off);
        AppCompatImageButton fullscreen = playerView.findViewById(R.id.exo_fullscreen);
        DefaultTimeBar progress = playerView.findViewById(R.id.exo_progress);
        TextView playbackSpeed = playerView.findViewById(R.id.playback_speed);
        TextView currentPosition = playerView.findViewById(R.id.exo_position);
        TextView split = playerView.findViewById(R.id.exo_split);
        TextView duration = playerView.findViewById(R.id.exo_duration);
        // During an ad every control here is hidden, including both volume buttons.
        if (player.isPlayingAd()) {
            volumeUp.setVisibility(View.GONE);
            volumeOff.setVisibility(View.GONE);
            fullscreen.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            playbackSpeed.setVisibility(View.GONE);
            currentPosition.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
            duration.setVisibility(View.GONE);
        } else {
            fullscreen.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            playbackSpeed.setVisibility(View.VISIBLE);
            currentPosition.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            duration.setVisibility(View.VISIBLE);

            // Only a volume of exactly 0f counts as muted. Any other value, such as 0.5f, shows
            // the volume-up button and hides volume-off.
            if (player.getVolume() == 0f) {
                volumeUp.setVisibility(View.GONE);
                volumeOff.setVisibility(View.VISIBLE);
            } else {
                volumeUp.setVisibility(View.VISIBLE);
                volumeOff.setVisibility(View.GONE);
            }
        }
    }

    public static void showSettingsPopups(Context context, MyStyledPlayerView playerView, DismissListener dismissListener) {
        // Speed is set up before quality, but each call returns on its own if its label is
        // missing. Both share dismissListener, so it fires when either popup closes.
        showSpeedPopup(context, playerView, dismissListener);
        showQualityPopup(context, playerView, dismissListener);
    }

    /**
     * Nothing is shown here. The method syncs the speed label with the player, builds the popup
     * and its list, and installs a click listener on the label that opens the popup. The label
     * must already be in the player view.
     */
    public static void showSpeedPopup(Context context, MyStyledPlayerView playerView, DismissListener dismissListener) {
        TextView playbackSpeed = playerView.findViewById(R.id.playback_speed);

        if (playbackSpeed == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.player_playback_speed_list, null);
        // This array is indexed with positions that also index playbackSpeeds, so both must have
        // the same length and order.
        String[] speeds = context.getResources().getStringArray(R.array.playback_speeds);
        int speed3x = 3;

        if (playerView.getPlayer() != null) {
            PlaybackParameters parameters = playerView.getPlayer().getPlaybackParameters();
            // Relies on an exact float match. For example, a current speed of 1.5f gives index 5,
            // and the label shows speeds[5].
            speed3x = Arrays.binarySearch(playbackSpeeds, parameters.speed);

            playbackSpeed.setText(speeds[speed3x]);
        }

        // The fourth argument makes the popup focusable, and together with setOutsideTouchable a
        // tap outside closes it.
        PopupWindow speedPopup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Receives the tapped list position. The player is fetched again at tap time, so a player
        // attached after setup is the one whose speed changes. Dismissing here triggers the
        // dismiss listener below.
        PlaybackSpeedAdapter speedAdapter = new PlaybackSpeedAdapter(speeds, speed3x, position -> {
            Player player = playerView.getPlayer();
            if (player != null) {
                PlaybackParameters pp = new PlaybackParameters(playbackSpeeds[position]);
                player.setPlaybackParameters(pp);
            }

            playbackSpeed.setText(speeds[position]);

            if (speedPopup.isShowing()) {
                speedPopup.dismiss();
            }
        });
        recyclerView.setAdapter(speedAdapter);

        // Passing 0 for both measure specs means UNSPECIFIED, so the list reports its full content
        // height. That height is then capped at the player view's measured height; for example, a
        // 900-pixel list in a 600-pixel player gives 600.
        recyclerView.measure(0, 0);
        final int popupHeight = Math.min(recyclerView.getMeasuredHeight(), playerView.getMeasuredHeight());
        speedPopup.setHeight(popupHeight);
        speedPopup.setOutsideTouchable(true);
        speedPopup.setOnDismissListener(() -> {
            // Undoes the zero timeout set when the popup opened, reading the normal value from
            // resources.
            playerView.setControllerShowTimeoutMs(context.getResources().getInteger(R.integer.show_timeout));

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        playbackSpeed.setOnClickListener(view -> {
            playerView.setControllerShowTimeoutMs(0);
            // The negative offset lifts the popup by its own height from the anchor's bottom edge,
            // so the popup's bottom lines up with the bottom of the speed label.
            speedPopup.showAsDropDown(playbackSpeed, 0, -popupHeight);
        });
    }

    /**
     * Returns early, leaving the label untouched, unless the label, a player, a
     * DefaultTrackSelector and current mapped track info all exist. Otherwise it lists the
     * qualities of every video renderer, shows the label only when there is something to pick, and
     * installs a click listener that rebuilds the list before opening the popup.
     */
    public static void showQualityPopup(Context context, MyStyledPlayerView playerView, DismissListener dismissListener) {
        final TextView videoQuality = playerView.findViewById(R.id.video_quality);

        if (videoQuality == null) {
            return;
        }

        final SimpleExoPlayer player = (SimpleExoPlayer) playerView.getPlayer();

        if (player == null) {
            return;
        }

        final TrackSelector trackSelector = player.getTrackSelector();

        if (!(trackSelector instanceof DefaultTrackSelector)) {
            return ;
        }

        final DefaultTrackSelector defaultTrackSelector = (DefaultTrackSelector) trackSelector;
        final MappingTrackSelector.MappedTrackInfo mappedTrackInfo = defaultTrackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }

        // Both lists are handed to the adapter through init and later cleared and refilled in
        // place by the click listener, so the adapter and this method share them.
        List<Integer> videoRendererIndexes = new ArrayList<>();
        List<TrackOption> qualities = new ArrayList<>();
        DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(context.getResources());

        // A video renderer's index is recorded even when it contributes no handled tracks.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                collectTrackOptions(player, trackNameProvider, mappedTrackInfo, rendererIndex, qualities);
                videoRendererIndexes.add(rendererIndex);
            }
        }

        // Visibility is decided only here, at setup. For example, a call made while an ad plays
        // hides the label until this method runs again.
        int visibility = !player.isPlayingAd() && !qualities.isEmpty() ? View.VISIBLE : View.GONE;
        videoQuality.setVisibility(visibility);

        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.player_playback_speed_list, null);

        PopupWindow qualityPopup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The adapter gets the selector so it can apply the chosen track itself. The callback
        // receives the chosen label text, shows it, and closes the popup.
        VideoQualityAdapter qualityAdapter = new VideoQualityAdapter(context, defaultTrackSelector, s -> {
            videoQuality.setText(s);

            if (qualityPopup.isShowing()) {
                qualityPopup.dismiss();
            }
        });

        qualityAdapter.init(videoRendererIndexes, qualities, mappedTrackInfo);
        recyclerView.setAdapter(qualityAdapter);

        recyclerView.measure(0, 0);
        final int popupHeight = Math.min(recyclerView.getMeasuredHeight(), playerView.getMeasuredHeight());
        qualityPopup.setHeight(popupHeight);
        qualityPopup.setOutsideTouchable(true);
        qualityPopup.setOnDismissListener(() -> {
            playerView.setControllerShowTimeoutMs(context.getResources().getInteger(R.integer.show_timeout));

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        // Tracks can change after setup, so each click rebuilds both shared lists from the
        // selector's current mapped info. The popup height stays at the value measured during
        // setup.
        videoQuality.setOnClickListener(view -> {
            videoRendererIndexes.clear();
            qualities.clear();

            MappingTrackSelector.MappedTrackInfo trackInfo = ((DefaultTrackSelector) trackSelector).getCurrentMappedTrackInfo();

            if (trackInfo != null) {
                for (int rendererIndex = 0; rendererIndex < trackInfo.getRendererCount(); rendererIndex++) {
                    if (trackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                        collectTrackOptions(player, trackNameProvider, trackInfo, rendererIndex, qualities);
                        videoRendererIndexes.add(rendererIndex);
                    }
                }
            }

            // When no mapped info is available, the adapter is initialised with empty lists and
            // null info.
            qualityAdapter.init(videoRendererIndexes, qualities, trackInfo);
            qualityAdapter.notifyDataSetChanged();

            // Keeps the controller up while the popup is open; the dismiss listener restores the
            // timeout.
            playerView.setControllerShowTimeoutMs(0);
            qualityPopup.showAsDropDown(videoQuality, 0, -popupHeight);
        });
    }

    /**
     * Returns the visible share of the view's area, from 0 to 1. For example, a 1080x600 view with
     * a 1080x300 visible part gives 324000 / 648000 = 0.5. The second argument is only checked for
     * null, and a null value gives 0.
     */
    public static float getVisibleRatio(View view, ViewParent recyclerView) {
        if (recyclerView == null) {
            return 0f;
        }

        Rect viewRect = new Rect();
        view.getDrawingRect(viewRect);

        int totalArea = viewRect.width() * viewRect.height();
        Rect globalRect = new Rect();
        Point offset = new Point();

        // The totalArea check prevents a division by zero for a view with no width or height. A
        // view with no visible rectangle also gives 0.
        if (view.getGlobalVisibleRect(globalRect, offset) && totalArea > 0) {
            int totalVisibleArea = globalRect.height() * globalRect.width();

            return ((float) totalVisibleArea) / totalArea;
        }

        return 0f;
    }

    /**
     * Installs a listener that pauses AutoPlayItem holders passed to its first callback. When
     * autopPlay is true it also installs a one-shot delayed autoplay and a scroll-state listener;
     * when false, only the pausing listener is added.
     */
    public static void setupAutoPlay(RecyclerView recyclerView, AutoPlayItem videoItem, boolean autopPlay) {
        // With no item animator, updates such as notifyItemChanged apply without animation.
        recyclerView.setItemAnimator(null);

        recyclerView.j(new RecyclerView.o() {
            @Override
            public void a(View view) {
                // While the screen-level item is inactive, views passed here are not paused.
                if (!videoItem.isActive()) {
                    return;
                }

                RecyclerView.ViewHolder holder = recyclerView.h0(view);

                if (holder instanceof AutoPlayItem) {
                    ((AutoPlayItem) holder).pausePlayback();
                }
            }

            @Override
            public void b(View view) {

            }
        });

        if (autopPlay) {
            recyclerView.j(new RecyclerView.o() {
                @Override
                public void a(View view) {

                }

                @Override
                public void b(View view) {
                    // One-shot: after the first child event, autoplay once the list has settled.
                    recyclerView.a1(this);

                    Handler handler = new Handler(Looper.getMainLooper());
                    // The one-second delay is posted to the main looper. autoPlayVisibleItem
                    // checks isActive again, so nothing happens if the screen became inactive
                    // during the wait.
                    handler.postDelayed(() -> {
                        autoPlayVisibleItem(recyclerView, videoItem);
                    }, 1000L);
                }
            });

            recyclerView.l(new RecyclerView.r() {
                @Override
                public void a(RecyclerView rv, int newState) {
                    super.a(rv, newState);

                    // Only the idle state triggers autoplay, so no rebinding happens while the
                    // list is still moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        autoPlayVisibleItem(rv, videoItem);
                    }
                }
            });
        }
    }

    /**
     * Works only with an AutoPlayAdapter and a LinearLayoutManager; otherwise it does nothing. If
     * the stored next position is in range and its holder is active, it only makes sure that
     * holder has a player. Otherwise it takes the topmost active AutoPlayItem in first..last,
     * rebinds the old current holder, and then stores and binds the new choice. Example: first=2,
     * last=5, current=1, next=1, item 3 active. Holder 1 is rebound with (1,3), next becomes 3,
     * and holder 3 is bound with (1,3).
     */
    public static void autoPlayVisibleItem(RecyclerView recyclerView, AutoPlayItem videoItem) {
        if (!videoItem.isActive()) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.m layoutManager = recyclerView.getLayoutManager();

        if (adapter instanceof AutoPlayAdapter && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.Z1();
            int last = linearLayoutManager.c2();
            AutoPlayAdapter videoAdapter = (AutoPlayAdapter) adapter;
            int nextPosition = videoAdapter.getNextPosition();
            int currentPosition = videoAdapter.getCurrentPosition();

            // Inside this branch, a next holder that is inactive or of another type falls through
            // to the full scan below.
            if (nextPosition >= first && nextPosition <= last) {
                RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(nextPosition);

                if (nextViewHolder instanceof VideoHolder) {
                    VideoHolder videoHolder = (VideoHolder) nextViewHolder;

                    if (videoHolder.isActive()) {
                        if (videoHolder.playerView.getPlayer() == null) {
                            videoHolder.bindPlayback(videoHolder.item, currentPosition, nextPosition);
                        }

                        // Returns even when a player is already attached, so an item that is
                        // already chosen is never rebound.
                        return;
                    }
                }

                if (nextViewHolder instanceof EpVideoHolder) {
                    EpVideoHolder epVideoHolder = (EpVideoHolder) nextViewHolder;

                    if (epVideoHolder.isActive()) {
                        if (epVideoHolder.playerView.getPlayer() == null) {
                            epVideoHolder.bindPlayback(epVideoHolder.item, currentPosition, nextPosition);
                        }

                        return;
                    }
                }

                if (nextViewHolder instanceof VideoNotiHolder) {
                    VideoNotiHolder videoNotiHolder = (VideoNotiHolder) nextViewHolder;

                    if (videoNotiHolder.isActive()) {
                        if (videoNotiHolder.playerView.getPlayer() == null) {
                            videoNotiHolder.bindPlayback(videoNotiHolder.item, currentPosition, nextPosition);
                        }

                        return;
                    }
                }
            }

            int visibleItem = -1;

            // The loop breaks on the first match, so the topmost active item wins. When none is
            // active, the result stays -1.
            for (int i = first; i <= last; i++) {
                RecyclerView.ViewHolder holder = recyclerView.Y(i);

                if (holder instanceof AutoPlayItem) {
                    AutoPlayItem videoItemHolder = (AutoPlayItem) holder;

                    if (videoItemHolder.isActive()) {
                        visibleItem = i;
                        break;
                    }
                }
            }

            // -1 means nothing is playing. A current item equal to the new choice is left alone,
            // to avoid rebinding it twice.
            if (currentPosition != -1 && currentPosition != visibleItem) {
                RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(currentPosition);

                if (nextViewHolder instanceof VideoHolder) {
                    VideoHolder videoHolder = (VideoHolder) nextViewHolder;
                    videoHolder.bindPlayback(videoHolder.item, currentPosition, visibleItem);
                } else if (nextViewHolder instanceof EpVideoHolder) {
                    EpVideoHolder epVideoHolder = (EpVideoHolder) nextViewHolder;
                    epVideoHolder.bindPlayback(epVideoHolder.item, currentPosition, visibleItem);
                } else if (nextViewHolder instanceof VideoNotiHolder) {
                    VideoNotiHolder videoNotiHolder = (VideoNotiHolder) nextViewHolder;
                    videoNotiHolder.bindPlayback(videoNotiHolder.item, currentPosition, visibleItem);
                }
            }

            // Storing -1 records that nothing is chosen, and the guard below keeps -1 from being
            // used as a position.
            if (nextPosition != visibleItem) {
                videoAdapter.setNextPosition(visibleItem);

                if (visibleItem != -1) {
                    RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(visibleItem);

                    if (nextViewHolder instanceof VideoHolder) {
                        VideoHolder videoHolder = (VideoHolder) nextViewHolder;
                        videoHolder.bindPlayback(videoHolder.item, currentPosition, visibleItem);
                    } else if (nextViewHolder instanceof EpVideoHolder) {
                        EpVideoHolder epVideoHolder = (EpVideoHolder) nextViewHolder;
                        epVideoHolder.bindPlayback(epVideoHolder.item, currentPosition, visibleItem);
                    } else if (nextViewHolder instanceof VideoNotiHolder) {
                        VideoNotiHolder videoNotiHolder = (VideoNotiHolder) nextViewHolder;
                        videoNotiHolder.bindPlayback(videoNotiHolder.item, currentPosition, visibleItem);
                    }

                }
            }
        }
    }

    /**
     * Wires the same listeners as setupAutoPlay, but as an instance whose enabled flag is checked
     * on each update, so autoplay can be switched after attach. Its delayed and scroll listeners
     * are installed whatever the flag says. Its binding steps handle VideoHolder only.
     */
    public static class AutoPlayController {
        /**
         * Fixed at construction and captured by the listeners that attach installs.
         */
        RecyclerView recyclerView;
        AutoPlayItem videoItem;
        /**
         * Read on each updatePlayback call; setEnabled changes it at any time.
         */
        boolean enabled;

        public AutoPlayController(RecyclerView recyclerView, AutoPlayItem videoItem, boolean enabled) {
            this.recyclerView = recyclerView;
            this.videoItem = videoItem;
            this.enabled = enabled;
        }

        /**
         * Takes effect on the next update. Switching to false does not pause a video that is
         * already playing.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Call once after construction. Each call runs the listener-adding calls again on the same
         * list.
         */
        public void attach() {
            recyclerView.setItemAnimator(null);

            recyclerView.j(new RecyclerView.o() {
                @Override
                public void a(View view) {
                    if (!videoItem.isActive()) {
                        return;
                    }

                    RecyclerView.ViewHolder holder = recyclerView.h0(view);

                    if (holder instanceof AutoPlayItem) {
                        ((AutoPlayItem) holder).pausePlayback();
                    }
                }

                @Override
                public void b(View view) {

                }
            });

            recyclerView.j(new RecyclerView.o() {
                @Override
                public void a(View view) {

                }

                // Unlike setupAutoPlay, this delayed update is scheduled even when autoplay is
                // disabled; updatePlayback then returns early.
                @Override
                public void b(View view) {
                    // One-shot: after the first child event, update playback once the list has settled.
                    recyclerView.a1(this);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        postUpdate();
                    }, 1000L);
                }

                // Exists so the posted Runnable calls the controller's updatePlayback from inside
                // this listener.
                private void postUpdate() {
                    updatePlayback(recyclerView);
                }
            });

            recyclerView.l(new RecyclerView.r() {
                @Override
                public void a(RecyclerView rv, int newState) {
                    super.a(rv, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updatePlayback(rv);
                    }
                }
            });
        }

        /**
         * Same decision steps as autoPlayVisibleItem, but guarded first by enabled. The parameter
         * shadows the field, so the scroll listener's own list instance is used. An active
         * EpVideoHolder or VideoNotiHolder at the next position is not kept; it falls through to
         * the scan, and the scan can still choose it without binding it.
         */
        private void updatePlayback(RecyclerView recyclerView) {
            if (!enabled) {
                return;
            }

            if (!videoItem.isActive()) {
                return;
            }

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            RecyclerView.m layoutManager = recyclerView.getLayoutManager();

            if (adapter instanceof AutoPlayAdapter && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int first = linearLayoutManager.Z1();
                int last = linearLayoutManager.c2();
                AutoPlayAdapter videoAdapter = (AutoPlayAdapter) adapter;
                int nextPosition = videoAdapter.getNextPosition();
                int currentPosition = videoAdapter.getCurrentPosition();

                // Keeps an active VideoHolder that is already chosen and gives it a player only if
                // it has none.
                if (nextPosition >= first && nextPosition <= last) {
                    RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(nextPosition);

                    if (nextViewHolder instanceof VideoHolder) {
                        VideoHolder videoHolder = (VideoHolder) nextViewHolder;

                        if (videoHolder.isActive()) {
                            if (videoHolder.playerView.getPlayer() == null) {
                                videoHolder.bindPlayback(videoHolder.item, currentPosition, nextPosition);
                            }

                            return;
                        }
                    }
                }

                // The first active AutoPlayItem in first..last wins, as in autoPlayVisibleItem. -1
                // means none.
                int visibleItem = -1;

                for (int i = first; i <= last; i++) {
                    RecyclerView.ViewHolder holder = recyclerView.Y(i);

                    if (holder instanceof AutoPlayItem) {
                        AutoPlayItem videoItemHolder = (AutoPlayItem) holder;

                        if (videoItemHolder.isActive()) {
                            visibleItem = i;
                            break;
                        }
                    }
                }

                // Only a VideoHolder at the old current position is rebound. Other holder types
                // there are left untouched.
                if (currentPosition != -1 && currentPosition != visibleItem) {
                    RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(currentPosition);

                    if (nextViewHolder instanceof VideoHolder) {
                        VideoHolder videoHolder = (VideoHolder) nextViewHolder;
                        videoHolder.bindPlayback(videoHolder.item, currentPosition, visibleItem);
                    }
                }

                // The new choice is stored even when it is -1, and only a VideoHolder at that
                // position is bound.
                if (nextPosition != visibleItem) {
                    videoAdapter.setNextPosition(visibleItem);

                    if (visibleItem != -1) {
                        RecyclerView.ViewHolder nextViewHolder = recyclerView.Y(visibleItem);

                        if (nextViewHolder instanceof VideoHolder) {
                            VideoHolder videoHolder = (VideoHolder) nextViewHolder;
                            videoHolder.bindPlayback(videoHolder.item, currentPosition, visibleItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after a speed or quality popup closes, once the controller timeout has been restored.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
