/*
 * One class implements many unrelated callback interfaces. Each method casts the shared delegate
 * to the type it expects and forwards the work to it, so a handler works only when it is built
 * with a delegate of the class its caller's interface needs; otherwise the cast throws
 * ClassCastException. Constructors also store an integer type, which only handleUpdate reads: type
 * 2 fans a MediaClient update out to its listeners, and every other type runs a measurement
 * session check. The session methods keep a PersistedState reached through a SessionTracker's
 * runtime. checkSession and the handleUpdate foreground path hand off to startSession, which
 * clears the new-session flag they set.
 */
package app.cast2;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.zzcq;
import com.google.android.gms.internal.measurement.zzos;
import com.google.android.gms.internal.measurement.zzqu;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.TreeTypeAdapter;

import com.lorlevex.news.utils.Callback;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import account.AccountManagementFragment;
import app.core.AppComponents;
import app.data.LogoutTask;
import app.data.ResultCallback2;
import app.data.UserRepository;
import app.log.LogConfig;
import app.measure.EventRecorder;
import app.measure.MeasurementFlags;
import app.measure.MeasurementHandle;
import app.measure.MeasurementLog;
import app.measure.MeasurementRuntime;
import app.measure.PersistedState;
import app.measure.SessionTracker;
import app.rule.NodeResultCache;
import cast.controls.PlaybackController;
import cast.controls.StreamPosition;
import castcore.SeekRequest;
import castmedia.MediaClient;
import castmedia.StatusListener;
import castmedia.UpdateCallback;
import converter.ResponseConverter;
import coreview.InsetsSnapshot;
import coreview.ViewLayout;
import coreview.ViewState;
import events.EventCallback;
import jsonencoding.JsonEncoderContext;
import layout.Duration;

import okhttp3.ResponseBody;

import playtasks.SuccessListener;
import purchases.BillingViewModel;
import tasks.CompletionResult;
import tasks.TaskListener;
import util.Checks;
import util.FileCache;
import viewutils.InsetsListener;

public final class CallbackHandler implements TaskListener, com.google.android.gms.common.internal.d_2,
        com.google.android.gms.common.internal.b_2, SuccessListener, EventCallback, DataEncoder,
        JsonSerializationContext, JsonDeserializationContext, ResultCallback2, Callback, InsetsListener,
        ResponseConverter {
    /**
     * Stores type 19. handleUpdate treats it like any type other than 2.
     */
    public CallbackHandler(LogConfig activityViewModel) {
        this(activityViewModel, 19);
    }

    /**
     * A result code of 0 counts as success and requests the client's remote service with its
     * scopes. On failure the result goes to the client's connection-failed listener if one exists,
     * and is dropped if none does.
     */
    @Override
    public final void c(ConnectionResult connectionResult) {
        boolean isSuccess = connectionResult.g == 0;
        com.google.android.gms.common.internal.f_2 client = (com.google.android.gms.common.internal.f_2) delegate;
        if (!isSuccess) {
            if (com.google.android.gms.common.internal.f_2.zzc(client) != null) {
                com.google.android.gms.common.internal.f_2.zzc(client).onConnectionFailed(connectionResult);
                return;
            }
            return;
        }
        client.getRemoteService(null, client.getScopes());
    }

    /**
     * The bundle is ignored; the event is forwarded only as a call to the delegate's b0.
     */
    @Override
    public final void onConnected(Bundle bundle) {
        com.google.android.gms.common.api.internal.g_2 apiClient = (com.google.android.gms.common.api.internal.g_2) delegate;
        apiClient.b0();
    }

    @Override
    public final void onConnectionSuspended(int i) {
        ((com.google.android.gms.common.api.internal.g_2) delegate).onConnectionSuspended(i);
    }

    /**
     * Hands the finished task to ResultDispatcher, labelled with the method name
     * launchApplication, for the listener's target.
     */
    @Override
    public final void onComplete(CompletionResult task) {
        String methodName = "launchApplication";
        ResultDispatcher.dispatch(((PlayerEventListener) delegate).target, methodName, task);
    }

    /**
     * Whatever Integer arrives, the billing listener is set inactive.
     */
    @Override
    public final void onResult(Object obj) {
        Integer num = (Integer) obj;
        ((BillingViewModel) delegate).billingListener.setActive(false);
    }

    /**
     * Adds the window insets onto the stored padding and applies it, swapping sides for RTL.
     * Example: LTR with left inset 10, right inset 20, and start and end 8 gives start 18 and end
     * 28; in RTL it gives start 28 and end 18. Because += writes back into paddingSetting, calling
     * again with the same object adds the insets a second time.
     */
    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot windowInsets, Duration paddingSetting) {
        paddingSetting.bottom += windowInsets.getBottom();
        WeakHashMap viewMap = ViewState.viewMap;
        boolean isRtl = ViewLayout.getLayoutDirection(view) == 1;
        int left = windowInsets.getLeft();
        int right = windowInsets.getRight();
        int padding = paddingSetting.start += isRtl ? right : left;
        int padding3 = paddingSetting.end += isRtl ? left : right;
        ViewLayout.setPaddingRelative(view, padding, paddingSetting.top, padding3, paddingSetting.bottom);
        return windowInsets;
    }

    /**
     * Deletes each cached file whose name is not in the given list and whose stored version
     * differs from the current one. A listed file, or one already at the current version, is kept.
     */
    @Override
    public final void onSuccess(Object obj) {
        FileCache storageNotificationManager = (FileCache) delegate;
        List list = (List) obj;
        int version = storageNotificationManager.versionSource.getVersion();
        for (File file : (ArrayList<File>) storageNotificationManager.listFiles()) {
            if (!list.contains(file.getName()) && FileCache.readVersion(file, true) != version) {
                FileCache.deleteFile(file);
            }
        }
    }

    /**
     * Queues a LogoutTask, built with argument 2, on the repository's background executor. It then
     * clears the cached node result at once, without waiting for that task.
     */
    @Override
    public final void onDone() {
        AccountManagementFragment accountManagementFragment = (AccountManagementFragment) delegate;
        int i = AccountManagementFragment.FRAGMENT_CODE;
        final UserRepository localRepository = AppComponents.getInstance(accountManagementFragment.getContext()).localRepository;
        accountManagementFragment.getContext();
        localRepository.getClass();
        localRepository.backgroundExecutor.execute(new LogoutTask(localRepository, 2));
        NodeResultCache.resetCachedNodeResult2();
    }

    /**
     * General constructor. The type picks the handleUpdate branch, where only 2 is handled
     * differently.
     */
    public CallbackHandler(Object obj, int i) {
        this.type = i;
        this.delegate = obj;
    }

    public CallbackHandler(SideSheetBehavior behavior) {
        this.type = 10;
        this.delegate = behavior;
    }

    public CallbackHandler(MediaClient mediaClient) {
        this.type = 2;
        this.delegate = mediaClient;
    }

    public CallbackHandler(PlaybackController controller) {
        this.type = 1;
        this.delegate = controller;
    }

    /**
     * The handle is checked for null before it is stored.
     */
    public CallbackHandler(MeasurementHandle handle) {
        this.type = 6;
        Checks.checkNotNull(handle);
        this.delegate = handle;
    }

    /**
     * Stores type 14, used with the Gson deserialization method d.
     */
    public CallbackHandler(TreeTypeAdapter adapter) {
        this(adapter, 14);
    }

    /**
     * Encodes into a StringWriter. An IOException is swallowed, so the caller gets whatever text
     * was written, possibly empty, instead of an error.
     */
    @Override
    public final String encode(Object obj) {
        StringWriter stringWriter = new StringWriter();
        try {
            encode(obj, stringWriter);
        } catch (IOException unused) {
        }
        return stringWriter.toString();
    }

    /**
     * Builds a fresh JsonEncoderContext for each call from the builder's object encoders, value
     * encoders, fallback encoder and null-value setting. It then adds the object, calls finish,
     * and flushes the JSON writer so the text reaches the given writer.
     */
    @Override
    public final void encode(Object obj, Writer writer) throws IOException {
        JsonDataEncoderBuilder builder = (JsonDataEncoderBuilder) delegate;
        JsonEncoderContext encoderContext = new JsonEncoderContext(writer, builder.objectEncoders,
                builder.valueEncoders, builder.fallbackEncoder, builder.ignoreNullValues);
        encoderContext.add(obj, false);
        encoderContext.finish();
        encoderContext.jsonWriter.flush();
    }

    /**
     * A null element yields null. Otherwise the adapter's Gson reads the tree through a
     * JsonTreeReader into targetClass; getClass throws NullPointerException if the adapter holds
     * no Gson.
     */
    @Override
    public final Object d(JsonElement element, Class targetClass) {
        Gson gson = ((TreeTypeAdapter) delegate).c;
        gson.getClass();
        return element == null ? null : gson.b(new JsonTreeReader(element), targetClass);
    }

    /**
     * Wraps the inner converter's result, so a null conversion becomes Optional.empty rather than
     * null.
     */
    @Override
    public final Object convert(Object obj) {
        ResponseBody body = (ResponseBody) obj;
        return Optional.ofNullable(((ResponseConverter) delegate).convert(body));
    }

    /**
     * Parent width minus fields l and n, clamped at zero. Width 400 with l 300 and n 40 gives 60;
     * a sum over 400 gives 0.
     */
    public final int getExpandedOffset() {
        int parentWidth = getParentWidth();
        SideSheetBehavior behavior = (SideSheetBehavior) delegate;
        return Math.max(0, parentWidth - behavior.l - behavior.n);
    }

    public final int getParentWidth() {
        return ((SideSheetBehavior) delegate).m;
    }

    /**
     * Type 2 notifies every status listener first, then every update callback, of the MediaClient.
     * Every other type treats the delegate as a SessionTracker and checks for session expiry
     * against wall-clock time.
     */
    public final void handleUpdate() {
        int type = this.type;
        Object target = delegate;
        switch (type) {
            case 2: {
                MediaClient mediaClient = (MediaClient) target;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop do not affect this pass.
                for (StatusListener listener : (CopyOnWriteArrayList<StatusListener>) mediaClient.statusListeners) {
                    listener.onStatusUpdated();
                }
                for (UpdateCallback callback : (CopyOnWriteArrayList<UpdateCallback>) mediaClient.updateCallbacks) {
                    callback.onStatusUpdated();
                }
                return;
            }
            default: {
                SessionTracker tracker = (SessionTracker) target;
                tracker.checkOnWorker();
                PersistedState state = ((MeasurementRuntime) tracker.runtime).persistedState;
                MeasurementRuntime.checkState(state);
                ((MeasurementRuntime) tracker.runtime).clock.getClass();
                // Expiry only sets the new-session flag. A session starts here only when the
                // process reports foreground importance; otherwise the flag stays set for
                // checkSession to act on.
                if (state.isSessionExpired(System.currentTimeMillis())) {
                    PersistedState state1 = ((MeasurementRuntime) tracker.runtime).persistedState;
                    MeasurementRuntime.checkState(state1);
                    state1.startNewSession.set(true);
                    ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(info);
                    // 100 is the foreground importance level
                    if (info.importance == 100) {
                        MeasurementLog log = ((MeasurementRuntime) tracker.runtime).log;
                        MeasurementRuntime.checkLog(log);
                        log.info.log("Detected application was in foreground");
                        ((MeasurementRuntime) tracker.runtime).clock.getClass();
                        startSession(System.currentTimeMillis(), false);
                    }
                }
                return;
            }
        }
    }

    /**
     * Only user-driven changes reach the seek bar controllers, offset by the range start: start
     * 5000 and progress 1200 give 6200.
     */
    public final void onProgressChanged(int progress, boolean fromUser) {
        PlaybackController controller = (PlaybackController) delegate;
        if (fromUser) {
            for (zzcq seekBarController : (HashSet<zzcq>) controller.seekBarControllers) {
                seekBarController.zzb(controller.streamPosition.getRangeStart() + progress);
            }
        } else {
            controller.getClass();
        }
    }

    /**
     * Expiry is tested before lastActivityTime is overwritten with time. An expired session sets
     * the new-session flag and, when RESET_ON_EXPIRY is on, resets storage.
     */
    public final void checkSession(long time, boolean inBackground) {
        SessionTracker tracker = (SessionTracker) delegate;
        tracker.checkOnWorker();
        tracker.checkInitialized();
        PersistedState state = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state);
        if (state.isSessionExpired(time)) {
            PersistedState state1 = ((MeasurementRuntime) tracker.runtime).persistedState;
            MeasurementRuntime.checkState(state1);
            state1.startNewSession.set(true);
            zzqu.zzc();
            if (((MeasurementRuntime) tracker.runtime).config.getFlag(null, MeasurementFlags.RESET_ON_EXPIRY)) {
                ((MeasurementRuntime) tracker.runtime).getStorage().reset();
            }
        }
        PersistedState state2 = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state2);
        state2.lastActivityTime.set(time);
        PersistedState state3 = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state3);
        // Starts a session whenever the flag is set, whether it was set here or earlier. If
        // startSession returns early because the runtime is disabled, the flag stays set and the
        // next check tries again.
        if (state3.startNewSession.get()) {
            startSession(time, inBackground);
        }
    }

    /**
     * Does nothing while the runtime is disabled. Otherwise it records the time, sets the _sid
     * user property and the stored session id, clears the new-session flag, and logs an _s event,
     * followed by an _ssr event when the referrer flag is on.
     */
    public final void startSession(long time, boolean inBackground) {
        SessionTracker tracker = (SessionTracker) delegate;
        tracker.checkOnWorker();
        if (!((MeasurementRuntime) tracker.runtime).isEnabled()) {
            return;
        }
        PersistedState state = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state);
        state.lastActivityTime.set(time);
        ((MeasurementRuntime) tracker.runtime).clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MeasurementLog log = ((MeasurementRuntime) tracker.runtime).log;
        MeasurementRuntime.checkLog(log);
        Long elapsed = elapsedRealtime;
        log.info.logValue(elapsed, "Session started, time");
        // Integer division drops the milliseconds: time 123456789 gives session id 123456.
        Long sessionId = time / 1000L;
        EventRecorder recorder = ((MeasurementRuntime) tracker.runtime).eventRecorder;
        MeasurementRuntime.checkRecorder(recorder);
        recorder.setUserProperty(time, sessionId, "auto", "_sid");
        PersistedState state1 = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state1);
        long sessionIdValue = sessionId;
        state1.sessionId.set(sessionIdValue);
        PersistedState state2 = ((MeasurementRuntime) tracker.runtime).persistedState;
        MeasurementRuntime.checkState(state2);
        state2.startNewSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // _aib is added only when the APP_BACKGROUND_PARAM flag is on and the caller says the
        // session began in the background.
        if (((MeasurementRuntime) tracker.runtime).config.getFlag(null, MeasurementFlags.APP_BACKGROUND_PARAM) && inBackground) {
            bundle.putLong("_aib", 1L);
        }
        EventRecorder recorder1 = ((MeasurementRuntime) tracker.runtime).eventRecorder;
        MeasurementRuntime.checkRecorder(recorder1);
        recorder1.logEvent("auto", "_s", bundle, time);
        zzos.zzc();
        if (((MeasurementRuntime) tracker.runtime).config.getFlag(null, MeasurementFlags.SESSION_REFERRER)) {
            PersistedState state3 = ((MeasurementRuntime) tracker.runtime).persistedState;
            MeasurementRuntime.checkState(state3);
            String referrer = state3.sessionReferrer.get();
            // A null or empty referrer logs no _ssr event.
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("_ffr", referrer);
                EventRecorder recorder2 = ((MeasurementRuntime) tracker.runtime).eventRecorder;
                MeasurementRuntime.checkRecorder(recorder2);
                recorder2.logEvent("auto", "_ssr", bundle1, time);
            }
        }
    }

    /**
     * Calls zza(true) on each seek bar controller. It then seeks only if a media client with a
     * media session exists, targeting range start plus bar progress. The live-window flag is true
     * only for a live stream whose target lies inside the live window.
     */
    public final void onStopTracking(CastSeekBar bar) {
        PlaybackController controller = (PlaybackController) delegate;
        controller.getClass();
        int progress = bar.getProgress();
        for (zzcq seekBarController : (HashSet<zzcq>) controller.seekBarControllers) {
            seekBarController.zza(true);
        }
        MediaClient mediaClient = controller.getMediaClient();
        if (mediaClient != null && mediaClient.hasMediaSession()) {
            StreamPosition position = controller.streamPosition;
            long seekTarget = position.getRangeStart() + progress;
            boolean inLiveWindow = mediaClient.isLiveStream() && position.isInLiveWindow(seekTarget);
            mediaClient.seek(new SeekRequest(seekTarget, 0, inLiveWindow, null));
        }
    }

    /**
     * The same array is passed to every callback, so a callback that changes it changes what later
     * callbacks receive.
     */
    public final void notifyItemsUpdated(int[] items) {
        for (UpdateCallback callback : (CopyOnWriteArrayList<UpdateCallback>) ((MediaClient) delegate).updateCallbacks) {
            callback.onItemsUpdated(items);
        }
    }

    /**
     * Object each method casts to its own expected type. It is final, so a handler stays bound to
     * one delegate.
     */
    public final Object delegate;
    /**
     * Set by the constructors; only handleUpdate reads it.
     */
    public int type;
}
