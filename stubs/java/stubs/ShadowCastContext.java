/*
 * Stand-in for the Cast runtime of Google Play services and for a Cast receiver (a device), which
 * cannot run here: the Cast framework loads its engine as a module of the Play services app, and no
 * such app and no receiver are on this machine. Robolectric applies it to the start and the tests
 * (robolectric.properties). CastContext.getSharedInstance answers one context whose options come from
 * the app's OptionsProvider named in the manifest, as on a device; its SessionManager keeps the
 * app's session listeners. connect() does the device's part when a person picks the receiver in
 * the Cast dialog: a session with the stand-in receiver starts and the listeners hear of it.
 * The receiver's media client plays what is loaded into it: it keeps the media, starts at the
 * requested position, advances with the device clock while playing and reports its status to the
 * registered callbacks. SessionManager.endCurrentSession ends the session ("Stop casting"); the
 * receiver's position can be read while the session ends, and then its client is gone.
 * Not Google's code.
 */
package stubs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

@Implements(CastContext.class)
public class ShadowCastContext {
    /** The stand-in receiver's name, as the Cast dialog lists it. */
    public static final String DEVICE = "Living Room TV";

    private static CastContext shared;
    private static CastOptions options;
    private static SessionManager sessions;

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (shared == null) {
            try {
                Context app = context.getApplicationContext();
                Bundle meta = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                options = ((OptionsProvider) Class.forName(meta.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY))
                        .getDeclaredConstructor().newInstance()).getCastOptions(app);
            } catch (Exception e) {
                throw new IllegalStateException("the manifest names no usable Cast options provider", e);
            }
            sessions = Shadow.newInstanceOf(SessionManager.class);
            shared = Shadow.newInstanceOf(CastContext.class);
        }
        return shared;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessions;
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return options;
    }

    @Implementation
    protected int getCastState() {
        CastSession session = sessions.getCurrentCastSession();
        return session != null && session.isConnected() ? CastState.CONNECTED : CastState.NOT_CONNECTED;
    }

    /** The device's part: the person picked the stand-in receiver, which starts a session. */
    public static void connect(Context context) {
        Manager manager = Shadow.extract(getSharedInstance(context).getSessionManager());
        Device session = new Device(context.getApplicationContext());
        session.castDevice = castDevice();
        session.client = Shadow.newInstanceOf(RemoteMediaClient.class);
        manager.current = session;
        for (SessionManagerListener<Session> l : new ArrayList<>(manager.listeners)) l.onSessionStarting(session);
        session.connected = true;
        for (SessionManagerListener<Session> l : new ArrayList<>(manager.listeners)) l.onSessionStarted(session, "stand-in-session");
    }

    /** The receiver as the Cast dialog found it (CastDevice has no public constructor). */
    private static CastDevice castDevice() {
        try {
            java.lang.reflect.Constructor<CastDevice> c = CastDevice.class.getDeclaredConstructor(String.class,
                    String.class, String.class, String.class, String.class, int.class, List.class, int.class, int.class,
                    String.class, String.class, int.class, String.class, byte[].class, String.class, boolean.class);
            c.setAccessible(true);
            return c.newInstance("stand-in-receiver", "127.0.0.1", DEVICE, "Chromecast", "1.0", 8009,
                    new ArrayList<>(), 5, 0, null, null, 0, null, null, null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Resetter
    public static void reset() {
        shared = null;
        options = null;
        sessions = null;
    }

    /** The session manager: the app's session listeners and the current session. */
    @Implements(SessionManager.class)
    public static class Manager {
        final List<SessionManagerListener<Session>> listeners = new ArrayList<>();
        CastSession current;

        @Implementation
        protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        @SuppressWarnings("unchecked")
        @Implementation
        protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            addSessionManagerListener((SessionManagerListener<Session>) listener);
        }

        @Implementation
        protected void removeSessionManagerListener(SessionManagerListener<Session> listener) {
            listeners.remove(listener);
        }

        @Implementation
        protected <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class type) {
            listeners.remove(listener);
        }

        @Implementation
        protected CastSession getCurrentCastSession() {
            return current;
        }

        @Implementation
        protected Session getCurrentSession() {
            return current;
        }

        /** Ends the current session: the listeners hear it ending (the receiver still answers), then ended. */
        @Implementation
        protected void endCurrentSession(boolean stopCasting) {
            CastSession session = current;
            if (session == null) return;
            Device device = (Device) session;
            for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnding(session);
            Receiver receiver = Shadow.extract(device.client);
            System.out.println("(stand-in cast receiver) session ended at " + receiver.position() + " ms");
            device.connected = false;
            device.client = null;
            current = null;
            for (SessionManagerListener<Session> l : new ArrayList<>(listeners)) l.onSessionEnded(session, 0);
        }
    }

    /**
     * A session with the stand-in receiver: its device and its media client. The Cast runtime's own
     * part of a session is missing here (the framework logs that it cannot reach it).
     */
    static final class Device extends CastSession {
        boolean connected;
        CastDevice castDevice;
        RemoteMediaClient client;

        Device(Context context) {
            super(context, "stand-in", "stand-in-session", options, null);
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isDisconnected() {
            return !connected;
        }

        @Override
        public CastDevice getCastDevice() {
            return castDevice;
        }

        @Override
        public RemoteMediaClient getRemoteMediaClient() {
            return client;
        }
    }

    /** The receiver's media player, as its remote media client sees it. */
    @Implements(RemoteMediaClient.class)
    public static class Receiver {
        final List<RemoteMediaClient.Callback> callbacks = new ArrayList<>();
        MediaInfo media;
        long startPosition;
        long startedAt;
        boolean playing;

        long position() {
            return startPosition + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        }

        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> load(MediaLoadRequestData request) {
            media = request.getMediaInfo();
            startPosition = Math.max(0, request.getCurrentTime());
            startedAt = SystemClock.uptimeMillis();
            playing = !Boolean.FALSE.equals(request.getAutoplay());
            MediaMetadata metadata = media == null ? null : media.getMetadata();
            System.out.println("(stand-in cast receiver) loaded \""
                    + (metadata == null ? "" : metadata.getString(MediaMetadata.KEY_TITLE)) + "\" at " + startPosition + " ms");
            new Handler(Looper.getMainLooper()).post(() -> {
                for (RemoteMediaClient.Callback c : new ArrayList<>(callbacks)) {
                    c.onMetadataUpdated();
                    c.onStatusUpdated();
                }
            });
            return null;
        }

        @Implementation
        protected void registerCallback(RemoteMediaClient.Callback callback) {
            callbacks.add(callback);
        }

        @Implementation
        protected void unregisterCallback(RemoteMediaClient.Callback callback) {
            callbacks.remove(callback);
        }

        @Implementation
        protected MediaInfo getMediaInfo() {
            return media;
        }

        @Implementation
        protected boolean hasMediaSession() {
            return media != null;
        }

        @Implementation
        protected long getApproximateStreamPosition() {
            return position();
        }

        @Implementation
        protected boolean isPlaying() {
            return media != null && playing;
        }

        @Implementation
        protected boolean isPaused() {
            return media != null && !playing;
        }

        @Implementation
        protected void togglePlayback() {
            startPosition = position();
            startedAt = SystemClock.uptimeMillis();
            playing = !playing;
        }

        @Implementation
        protected PendingResult<RemoteMediaClient.MediaChannelResult> seek(long position) {
            startPosition = position;
            startedAt = SystemClock.uptimeMillis();
            return null;
        }

        @Implementation
        protected long getStreamDuration() {
            return media == null ? 0 : media.getStreamDuration();
        }

        @Implementation
        protected boolean isLiveStream() {
            return media != null && media.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
        }

        /** The receiver's status message: one media session, playing or paused; it plays no ads and keeps no queue. */
        @Implementation
        protected MediaStatus getMediaStatus() {
            if (media == null) return null;
            try {
                return new MediaStatus(new JSONObject()
                        .put("mediaSessionId", 1)
                        .put("playerState", playing ? "PLAYING" : "PAUSED")
                        .put("playbackRate", 1)
                        .put("currentTime", position() / 1000.0)
                        .put("supportedMediaCommands", MediaStatus.COMMAND_PAUSE | MediaStatus.COMMAND_SEEK)
                        .put("volume", new JSONObject().put("level", 1).put("muted", false)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected boolean isBuffering() {
            return false;
        }

        @Implementation
        protected boolean isPlayingAd() {
            return false;
        }

        @Implementation
        protected boolean isLoadingNextItem() {
            return false;
        }

        @Implementation
        protected long getApproximateAdBreakClipPositionMs() {
            return 0;
        }

        @Implementation
        protected void addListener(RemoteMediaClient.Listener listener) {
        }

        @Implementation
        protected void removeListener(RemoteMediaClient.Listener listener) {
        }

        @Implementation
        protected boolean addProgressListener(RemoteMediaClient.ProgressListener listener, long periodMs) {
            return true;
        }

        @Implementation
        protected void removeProgressListener(RemoteMediaClient.ProgressListener listener) {
        }

        @Implementation
        protected int getPlayerState() {
            return media == null ? MediaStatus.PLAYER_STATE_IDLE
                    : playing ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        }
    }
}
