/*
 * Each constructor fills the primary and secondary slots with a pair of objects, and the methods
 * cast them back, so a method works only on an instance built by the constructor that stored its
 * types. The largest path, zzb(Object), validates a signal request and enriches its extras bundle
 * from the SignalConfig in secondary. It then passes the request to the remote callback in primary
 * and records a success or failure event, and zza(Throwable) reports failures on the same pairing.
 * onEnter and onExit together gather node text into a StringBuilder, adding spaces around block
 * elements. Other methods read and insert preferences through a database, resolve string resources
 * by name, forward measurement events and send a string to a connected device.
 */
package app.core2;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.SafeBrowsingResponse;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import com.appsflyer.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.zzagw;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzbgq;
import com.google.android.gms.internal.ads.zzblb;
import com.google.android.gms.internal.ads.zzblj;
import com.google.android.gms.internal.ads.zzchq;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.internal.ads.zzfwm;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.utils.Callback;

import imageutil.ImageUtils;

import callback.ResultCallback;

import app.cast.ConnectedDevice;

import castapi.DeviceClient;
import castapi.DeviceService;

import completion.CompletionHandle;

import app.support.CursorQueries;

import app.measure.AppMeasurementService;
import app.measure.EventInterceptor;
import app.measure.LogChannel;

import app.cast2.CallbackHandler;

import nodes.Node;
import nodes.ServiceRegistry;
import nodes.TextNode;

import options.OptionsHolder;

import org.chromium.support_lib_boundary.SafeBrowsingResponseBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import parser.HtmlTag;

import persistence.RoomDatabase;
import persistence.RoomStatement;

import playcore.ipc.AppUpdateInfo;
import playcore.ipc.Provider;

import select.NodeVisitor;

import support.ContextBinding;
import support.ContextHolder;
import support.ContextProvider;
import support.Preconditions;

import tasks.SignalListener;
import tasks.TaskCompletionSource;

import java.lang.reflect.InvocationHandler;

public final class SignalGenerator implements zzagw, zzfwm, com.google.android.gms.common.api.internal.s_2,
        EventInterceptor, Provider, SignalListener, com.google.gson.internal.m_2,
        Callback, NodeVisitor {

    /**
     * The type held here depends on the constructor: for example the remote callback for zzb, a
     * StringBuilder for node visiting, or a RoomDatabase for the preference methods.
     */
    public Object primary;
    public Object secondary;

    public SignalGenerator(WorkDatabase workDatabase) {
        // The database goes to primary for getLongPreference and insertInTransaction; the adapter
        // built with this instance, the database and 1 goes to secondary.
        this.primary = workDatabase;
        this.secondary = new InsertionAdapter(this, workDatabase, 1);
    }

    public SignalGenerator(SafeBrowsingResponse safeBrowsingResponse) {
        this.primary = safeBrowsingResponse;
    }

    public SignalGenerator(InvocationHandler invocationHandler) {
        // Only secondary is set, to the object createProxy builds for the boundary interface from
        // the handler; primary stays null.
        this.secondary = (SafeBrowsingResponseBoundaryInterface)
                ImageUtils.createProxy(SafeBrowsingResponseBoundaryInterface.class, invocationHandler);
    }

    public SignalGenerator(Context context) {
        Preconditions.checkNotNull(context);
        // Keeps the resources and the name of the package that owns a known string resource, so
        // getStringResource looks names up in that package.
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    public SignalGenerator(OptionsHolder optionsHolder) {
        // A null holder leaves primary null rather than failing.
        this.primary = optionsHolder == null ? null : optionsHolder.settings;
    }

    public SignalGenerator(TextView textView) {
        textView.getClass(); // null check
        this.primary = textView;
    }

    public SignalGenerator() {
    }

    public SignalGenerator(Object secondary, Object primary) {
        // Argument order is secondary first, then primary.
        this.secondary = secondary;
        this.primary = primary;
    }

    public SignalGenerator(Object primary, Object secondary, int dispatchKey) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void accept(Object o, Object obj) {
        // Requires a connected device, sends the string to the device service as a parcel, then
        // under the device lock records the completion handle as pending. If another handle is
        // already pending, this one is failed with a Status of code 2001 instead. The parcel has
        // been sent before that check either way.
        try {
            ConnectedDevice connectedDevice = (ConnectedDevice) this.primary;
            String str = (String) this.secondary;
            com.google.android.gms.common.internal.f_2 client = (DeviceClient) o;
            CompletionHandle completionHandle = (CompletionHandle) obj;

            Preconditions.checkState(connectedDevice.isConnected(), "Not connected to device");
            zza service = (DeviceService) client.getService();
            Parcel parcelZza = service.zza();
            parcelZza.writeString(str);
            service.zzd(5, parcelZza);
            synchronized (connectedDevice.lock) {
                if (connectedDevice.pendingTask != null) {
                    completionHandle.setException(errors.CoroutineScopes.fromStatus(new Status(2001, null)));
                } else {
                    connectedDevice.pendingTask = completionHandle;
                }
            }
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(th);
        }
    }

    @Override
    public final void onEnter(Node node, int i10) {
        // Text nodes are appended as they are entered. For an element whose tag is a block or br,
        // a single space is added first when the buffer already holds text not ending in
        // whitespace. So "Hello" followed by a paragraph becomes "Hello " before the paragraph's
        // text, and an empty buffer never gets a leading space.
        if (node instanceof TextNode) {
            StringBuilder sb2 = (StringBuilder) this.primary;
            TextNode textNode = (TextNode) node;
            ServiceRegistry.appendText(sb2, textNode);
            return;
        }
        if (node instanceof ServiceRegistry) {
            ServiceRegistry serviceRegistry = (ServiceRegistry) node;
            if (((StringBuilder) this.primary).length() > 0) {
                HtmlTag htmlTag = serviceRegistry.tag;
                if ((htmlTag.isBlock || htmlTag.name.equals("br")) && !TextNode.endsWithWhitespace((StringBuilder) this.primary)) {
                    ((StringBuilder) this.primary).append(' ');
                }
            }
        }
    }

    @Override
    public final void onComplete(androidx.emoji2.text.t_2 task) {
        // Drops the completion source from the pending set under the lock that guards it, whatever
        // the task's outcome.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) this.primary;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.secondary;
        synchronized (appUpdateInfo.lock) {
            appUpdateInfo.pendingTasks.remove(taskCompletionSource);
        }
    }

    public final Long getLongPreference(String str) {
        // Binds the key as the single parameter and runs the query; returns null when no row
        // matches or the stored value is NULL. The cursor is closed and the statement released in
        // the finally block on every path.
        RoomStatement roomStatementH = RoomStatement.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        roomStatementH.bindString(1, str);
        ((RoomDatabase) this.primary).assertNotSuspending();
        Cursor cursorW = CursorQueries.query((RoomDatabase) this.primary, roomStatementH, false);
        try {
            Long valueOf = null;
            // Only the first row is read; isNull is checked first so a NULL column yields null
            // rather than a number from getLong.
            if (cursorW.moveToFirst()
                    && !cursorW.isNull(0)) {
                valueOf = (long) cursorW.getLong(0);
            }
            return valueOf;
        } finally {
            cursorW.close();
            roomStatementH.release();
        }
    }

    @Override
    public final void onExit(Node node, int i10) {
        // After a block element whose next sibling is a text node, appends a space unless the
        // buffer already ends in whitespace, so "<div>a</div>b" yields "a b" rather than "ab".
        if ((node instanceof ServiceRegistry)
                && ((ServiceRegistry) node).tag.isBlock
                && node.nextSibling() instanceof TextNode
                && !TextNode.endsWithWhitespace((StringBuilder) this.primary)) {
            ((StringBuilder) this.primary).append(' ');
        }
    }

    public final String getStringResource(String str) {
        // getIdentifier returns 0 for a name not found in the package, which becomes null here
        // instead of an exception from getString.
        int identifier = ((Resources) this.primary).getIdentifier(str, "string", (String) this.secondary);
        if (identifier == 0) {
            return null;
        }
        return ((Resources) this.primary).getString(identifier);
    }

    public final void insertInTransaction(Preference preference) {
        ((RoomDatabase) this.primary).assertNotSuspending();
        ((RoomDatabase) this.primary).beginTransaction();
        // The transaction is marked successful only if insert returns. endTransaction runs in
        // finally, so a throwing insert ends the transaction unmarked and the exception
        // propagates.
        try {
            ((persistence.InsertAdapter) this.secondary).insert(preference);
            ((RoomDatabase) this.primary).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.primary).endTransaction();
        }
    }

    public final void logEvent(String str, String str2, Bundle bundle, long j10) {
        // Forwards the event to the remote interceptor. A RemoteException is logged as a warning
        // when the measurement service exists, is otherwise dropped, and is never rethrown.
        try {
            ((zzci) this.primary).zze(str, str2, bundle, j10);
        } catch (RemoteException e10) {
            AppMeasurementService appMeasurementService =
                    ((AppMeasurementDynamiteService) this.secondary).a;
            if (appMeasurementService != null) {
                LogChannel logChannel = appMeasurementService.logChannel;
                AppMeasurementService.checkInitialized(logChannel);
                logChannel.warning.log(e10, "Event interceptor threw exception");
            }
        }
    }

    public final byte[] getBytes(int i10) {
        // Without a pool a fresh array of exactly i10 bytes is returned; with one, the array is
        // requested from the pool by size and type.
        return this.secondary == null ? new byte[i10] : (byte[]) ((arraypool.ArrayPool) this.secondary).get(i10, byte[].class);
    }

    @Override
    public final Object get() {
        // Builds a new binding on each call from the context provider in primary and the holder
        // that the provider in secondary returns.
        return new ContextBinding(((ContextProvider) (Provider) this.primary).getContext(), (ContextHolder) ((Provider) this.secondary).get());
    }

    @Override
    public final void zzb(final Object request) {
        // Rejects the request with a message when the zzfE setting reads false. A null request is
        // answered with null query info and recorded as a success with rid -1. Unparsable JSON or
        // a missing request_id is reported and recorded as a failure with a reason. Otherwise the
        // JSON may be cached by request ID, and the extras bundle is filled with counter and
        // identifier when configured and absent. The query, JSON and bundle then go to the
        // callback before a success event with the ID is recorded, and any RemoteException is
        // logged.
        signals.SignalRequest signalRequest = (signals.SignalRequest) request;
        zzblb<Boolean> zzblbVar = zzblj.zzfE;

        if (!zzbgq.zzc().zzb(zzblbVar)
                .booleanValue()) {
            try {
                ((zzchq) this.primary).zzb("QueryInfo generation has been disabled.");
            } catch (RemoteException e10) {
                zzciz.zzg("QueryInfo generation has been disabled.".concat(String.valueOf(e10.toString())));
            }
            return;
        }
        try {
            if (signalRequest == null) {
                ((zzchq) this.primary).zzc(null, null, null);
                signals.SignalConfig.recordSignalEvent(
                        (signals.SignalConfig) this.secondary, "sgs", "rid", "-1");
                return;
            }

            JSONObject jSONObject;
            try {
                jSONObject = new JSONObject(signalRequest.requestJson);
            } catch (JSONException e11) {
                zzciz.zzj("Failed to create JSON object from the request string.");
                zzchq zzchqVar = (zzchq) this.primary;
                int length = e11.toString().length();
                // Capacity 33 is the length of the prefix "Internal error for request JSON: ", so
                // the builder fits the prefix plus the exception text without growing.
                StringBuilder sb2 = new StringBuilder(length + 33);
                sb2.append("Internal error for request JSON: ");
                sb2.append(e11);
                zzchqVar.zzb(sb2.toString());
                signals.SignalConfig.recordSignalEvent(
                        (signals.SignalConfig) this.secondary, "sgf", "sgf_reason", "request_invalid");
                return;
            }

            // The empty default makes an absent request_id fail the same check as an empty one.
            String strOptString = jSONObject.optString("request_id", "");
            if (TextUtils.isEmpty(strOptString)) {
                zzciz.zzj("The request ID is empty in request JSON.");
                ((zzchq) this.primary).zzb("Internal error: request ID is empty in request JSON.");
                signals.SignalConfig.recordSignalEvent(
                        (signals.SignalConfig) this.secondary, "sgf", "sgf_reason", "rid_missing");
                return;
            }

            zzblb<Boolean> zzblbVar2 = zzblj.zzfp;

            // Only when the zzfp setting is true is the request JSON stored under its request ID
            // in the config's cache.
            if (zzbgq.zzc().zzb(zzblbVar2).booleanValue()) {
                ((signals.SignalConfig) this.secondary).requestCache.put(strOptString, signalRequest.requestJson);
            }

            signals.SignalConfig signalConfig = (signals.SignalConfig) this.secondary;
            Bundle bundle = signalRequest.extras;
            // getInt returns the -1 default when the key is absent (or holds -1), so an existing
            // counter value is kept; e.g. with no key and a counter reading 4, the bundle gets 4.
            // A null bundle skips both enrichments.
            if (signalConfig.sendCounter && bundle != null && bundle.getInt(signalConfig.counterKey, -1) == -1) {
                bundle.putInt(((signals.SignalConfig) this.secondary).counterKey,
                        ((signals.SignalConfig) this.secondary).counter.get());
            }
            if (((signals.SignalConfig) this.secondary).includeIdentifier
                    && bundle != null
                    && TextUtils.isEmpty(bundle.getString(((signals.SignalConfig) this.secondary).identifierKey))) {
                // The identifier is looked up once and stored on the config, so later requests
                // reuse it instead of calling lookupValue again.
                if (TextUtils.isEmpty(((signals.SignalConfig) this.secondary).identifier)) {
                    signals.SignalConfig signalConfig2 = (signals.SignalConfig) this.secondary;
                    signalConfig2.identifier =
                            ads.AdsModule.instance.utilities.lookupValue(signalConfig2.context,
                                    ((signals.SignalConfig) this.secondary).versionInfo.zza);
                }
                bundle.putString(
                        ((signals.SignalConfig) this.secondary).identifierKey,
                        ((signals.SignalConfig) this.secondary).identifier);
            }
            ((zzchq) this.primary).zzc(signalRequest.query, signalRequest.requestJson, bundle);
            signals.SignalConfig.recordSignalEvent(
                    (signals.SignalConfig) this.secondary, "sgs", "rid", strOptString);
        } catch (RemoteException e10) {
            zzciz.zzh("", e10);
        }
    }

    @Override
    public final void zza(zzahb zzahbVar) {
        String str = (String) this.primary;
        // Logs the failed URL with the load error and then completes the callback with null.
        // Capacity 21 covers the 20-character "Failed to load URL: " plus the newline.
        zzciz.zzj(new StringBuilder(String.valueOf(str).length() + 21
                + zzahbVar.toString().length())
                .append("Failed to load URL: ")
                .append(str)
                .append("\n")
                .append(zzahbVar)
                .toString());
        ((ResultCallback) this.secondary).zza(null);
    }

    public SignalGenerator(String str, ResultCallback resultCallback) {
        this.primary = str;
        this.secondary = resultCallback;
    }

    @Override
    public final void zza(Throwable th) {
        // Reports the throwable and records a failure event whose reason is the raw message,
        // possibly null. It then tells the remote callback "Internal error. " plus the message,
        // where a null message becomes the text "null". A RemoteException while telling the
        // callback is only logged.
        String message = th.getMessage();
        ads.AdsModule.instance.errorReporter.zzs(th, "SignalGeneratorImpl.generateSignals");
        signals.SignalConfig.recordSignalEvent(
                (signals.SignalConfig) this.secondary, "sgf", "sgf_reason", message);
        try {
            String text = String.valueOf(message);
            ((zzchq) this.primary).zzb(
                    text.length() != 0 ? "Internal error. ".concat(text) : new String("Internal error. "));
        } catch (RemoteException e10) {
            zzciz.zzh("", e10);
        }
    }

    @Override
    public final void onDone() {
        // Passes the stored menu item to the activity held by the callback handler in secondary.
        HomeActivity.onBottomNavItemSelected(
                (HomeActivity) ((CallbackHandler) this.secondary).delegate,
                (MenuItem) this.primary);
    }

    @Override
    public final Object p() {
        // Always throws, carrying the stored string as the exception message.
        throw new com.google.gson.m_2((String) this.primary);
    }

    // Rethrows any throwable unchecked, keeping its original type.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked throwable is thrown without the compiler requiring
        // a throws clause. The RuntimeException return type lets callers write throw rethrow(th)
        // so the compiler sees the path end.
        throw (T) thrown;
    }
}
