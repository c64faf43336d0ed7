/*
 * Holds two untyped slots, primary and secondary, and each constructor fills them with a different
 * pair of objects. The methods cast the slots back to the types they expect, so a method works
 * only on an instance built by the constructor that stored those types. The int constructor picks
 * the slot contents with a switch, for example an LRU cache plus a digest pool that getCachedHash
 * and hashToHex share. Other pairings forward request results to a callback, cache availability
 * codes, launch intents, unregister a billing receiver, construct objects reflectively, check
 * session status, wrap a messenger binder, and forward lists or errors to a remote callback.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.webkit.WebMessagePort;

import billing.BillingListener;
import billing.BillingReceiver;

import castapi.RequestCallback;
import castapi.RequestResult;
import castapi.RequestTracker;

import com.google.android.gms.internal.ads.zzcch;
import com.google.android.gms.internal.ads.zzciz;
import com.google.android.gms.internal.ads.zzfwm;
import com.google.android.gms.internal.play_billing.zzb;
import com.lorlevex.news.features.home.HomeActivity;
import com.lorlevex.news.utils.Callback;

import digest.DigestHolder;

import keys.CacheKey;

import messaging.MessengerCompat;

import nodes.Node;

import review.ReviewManager;

import select.NodeVisitor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import persistence.RoomDatabase;

import support.IntentLauncher;
import support.Preconditions;
import support.SessionRecord;
import support.SessionTask;

public final class IpcClient implements zzfwm, RequestCallback, SessionTask, com.google.gson.internal.m_2,
        Callback, NodeVisitor {

    /**
     * The type held here depends on the constructor: for example an LruCache for getCachedHash, a
     * SparseIntArray for getAvailabilityCode, a Constructor for p() or a Messenger for the binder
     * constructor.
     */
    public Object primary;
    /**
     * Second slot, typed likewise by the constructor; the binder constructor leaves exactly one of
     * the two slots non-null.
     */
    public Object secondary;

    /**
     * Stores the first argument in secondary and the second in primary, the reverse of parameter
     * order. For onResult the first argument must be the RequestTracker and the second the
     * downstream callback, which may be null.
     */
    public IpcClient(Object obj, Object obj2) {
        this.secondary = obj;
        this.primary   = obj2;
    }

    /**
     * The bundle goes to secondary, where launchUri reads it as activity start options and zza
     * reads session data from it.
     */
    public IpcClient(Bundle bundle, Object obj) {
        this.primary   = obj;
        this.secondary = bundle;
    }

    @Override
    public final void onResult(int i10, long j10, RequestResult requestResult) {
        ((RequestTracker) this.secondary).callback = null;
        RequestCallback callback = (RequestCallback) this.primary;
        if (callback != null) {
            callback.onResult(i10, j10, requestResult);
        }
    }

    /**
     * Borrows a digest holder from the pool in secondary, feeds the key's bytes into it and writes
     * each digest byte as two characters into a shared buffer. The holder goes back to the pool in
     * the finally block even when writeTo or digest throws.
     */
    public final String hashToHex(CacheKey cacheKey) {
        DigestHolder digestHolder = (DigestHolder)
                ((objectpool.MessageDigestPool) this.secondary).acquire();
        htmlutil.HtmlUtils.requireNonNull(digestHolder);
        try {
            cacheKey.writeTo(digestHolder.messageDigest);
            byte[] bArrDigest = digestHolder.messageDigest.digest();
            char[] cArr = cache.HexUtils.buffer;
            // The buffer is shared by every caller, so it is locked while being filled and copied;
            // without the lock two threads could interleave their characters.
            synchronized (cArr) {
                for (int i10 = 0; i10 < bArrDigest.length; i10++) {
                    // Masking with 255 turns the signed byte into 0..255, e.g. byte -89 becomes
                    // 167; its high nibble 10 and low nibble 7 then index the digit table, written
                    // at positions 2*i and 2*i+1.
                    int i11 = bArrDigest[i10] & 255;
                    int i12 = i10 * 2;
                    char[] cArr2 = cache.HexUtils.digits;
                    cArr[i12]     = cArr2[i11 >>> 4];
                    cArr[i12 + 1] = cArr2[i11 & 15];
                }
                // new String copies the buffer while the lock is still held, so later callers
                // overwriting the buffer cannot change a string already returned.
                return new String(cArr);
            }
        } finally {
            ((objectpool.MessageDigestPool) this.secondary).release(digestHolder);
        }
    }

    /**
     * Reads the cache under its lock and computes the hash outside the lock on a miss, so hashing
     * does not block other cache users, then stores the value. Two threads missing the same key
     * both compute it, and the later put overwrites the earlier one.
     */
    public final String getCachedHash(CacheKey cacheKey) {
        String strHashToHex;
        synchronized (this.primary) {
            strHashToHex = (String) ((cache.LruCache) this.primary).get(cacheKey);
        }
        if (strHashToHex == null) {
            strHashToHex = hashToHex(cacheKey);
        }
        // This put runs on hits as well as misses.
        synchronized (this.primary) {
            ((cache.LruCache) this.primary).put(cacheKey, strHashToHex);
        }
        return strHashToHex;
    }

    /**
     * Mutates the stored intent in place, so each call replaces the URI set by the previous one;
     * the secondary bundle is passed as start options.
     */
    public final void launchUri(Context context, Uri uri) {
        ((Intent) this.primary).setData(uri);
        compat.IntentStarter.startActivity(context, (Intent) this.primary, (Bundle) this.secondary);
    }

    /**
     * The key is built from all three classes; synchronizing on the map serializes concurrent puts
     * from different threads.
     */
    public final void cacheList(Class cls, Class cls2, Class cls3, List list) {
        synchronized (this.secondary) {
            ((collection.SimpleArrayMap) this.secondary).put(
                    new cache.ClassKey(cls, cls2, cls3), list);
        }
    }

    /**
     * Requirements that do not need Play services return 0 at once and are not cached. Otherwise a
     * cached code for the minimum APK version is returned. On a miss the cache is scanned, and any
     * larger version already cached with code 0 yields 0 without asking the checker. Example: with
     * cache {15:0}, asking for 12 finds key 15 > 12 with value 0, returns 0 and stores {12:0,
     * 15:0}; asking for 20 skips 15 and calls the checker.
     */
    public final int getAvailabilityCode(Context context, com.google.android.gms.common.api.g_2 apiRequirement) {
        int iAcquireCode;
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(apiRequirement);
        if (apiRequirement.requiresGooglePlayServices()) {
            int minApkVersion = apiRequirement.getMinApkVersion();
            // -1 marks a version with no cached code.
            int i10 = ((SparseIntArray) this.primary).get(minApkVersion, -1);
            if (i10 == -1) {
                int i11 = 0;
                int i12 = -1;
                while (true) {
                    if (i11 >= ((SparseIntArray) this.primary).size()) {
                        break;
                    }
                    int iKeyAt = ((SparseIntArray) this.primary).keyAt(i11);
                    if (iKeyAt <= minApkVersion
                            || ((SparseIntArray) this.primary).get(iKeyAt) != 0) {
                        i11++;
                    } else {
                        // a newer version already resolved as available
                        i12 = 0;
                        break;
                    }
                }
                // i12 stays -1 only when the scan found no larger version cached with code 0, and
                // only then is the checker consulted.
                if (i12 == -1) {
                    iAcquireCode = ((availability.AvailabilityChecker) this.secondary)
                            .resolveCode(context, minApkVersion);
                } else {
                    iAcquireCode = i12;
                }
                ((SparseIntArray) this.primary).put(minApkVersion, iAcquireCode);
                i10 = iAcquireCode;
            }
        } else {
            i10 = 0;
        }
        return i10;
    }

    /**
     * The registered flag makes a second call only log a message instead of unregistering again;
     * the flag is cleared after unregistering.
     */
    public final void unregisterReceiver() {
        Context context = (Context) this.primary;
        BillingReceiver billingReceiver = (BillingReceiver) this.secondary;
        if (!billingReceiver.registered) {
            zzb.zzn("BillingBroadcastManager", "Receiver is not registered.");
            return;
        }
        // The object unregistered is the one held in the secondary slot of the receiver's client,
        // not billingReceiver itself.
        context.unregisterReceiver((BillingReceiver) billingReceiver.client.secondary);
        billingReceiver.registered = false;
    }

    @Override
    public final Object p() {
        try {
            return ((Constructor) this.primary).newInstance();
        } catch (InstantiationException e10) {
            throw new RuntimeException("Failed to invoke " + ((Constructor) this.primary)
                    + " with no args", e10);
        } catch (InvocationTargetException e11) {
            throw new RuntimeException("Failed to invoke " + ((Constructor) this.primary)
                    + " with no args", e11.getTargetException());
        } catch (IllegalAccessException e12) {
            throw new AssertionError(e12);
        }
    }

    @Override
    public final Object zza() {
        IntentLauncher intentLauncher = (IntentLauncher) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        // Calling getClass throws NullPointerException early if the launcher slot is null.
        intentLauncher.getClass();
        int i10 = bundle.getInt("session_id");
        Boolean boolValueOf;
        if (i10 == 0) {
            boolValueOf = Boolean.TRUE;
        } else {
            if (!intentLauncher.sessions.containsKey(Integer.valueOf(i10))) {
                boolValueOf = Boolean.TRUE;
            } else {
                SessionRecord session = (SessionRecord) intentLauncher.sessions.get(Integer.valueOf(i10));
                if (session.info.status == 6) {
                    boolValueOf = Boolean.FALSE;
                } else {
                    Integer numValueOf = Integer.valueOf(
                            bundle.getInt(
                                    com.bumptech.glide.d_2.V(
                                            "status",
                                            IntentLauncher.keySuffix(bundle))));
                    boolean zEquals = com.bumptech.glide.c_2.i0(session.info.status, numValueOf.intValue());
                    boolValueOf = Boolean.valueOf(!zEquals);
                }
            }
        }
        return boolValueOf;
    }

    @Override
    public final void zzb(long j10) {
        // Forwards only when a downstream callback was supplied.
        RequestCallback callback = (RequestCallback) this.primary;
        if (callback != null) {
            callback.zzb(j10);
        }
    }

    public IpcClient(WebMessagePort webMessagePort) {
        // Only primary is set; secondary stays null.
        this.primary = webMessagePort;
    }

    public IpcClient(IBinder iBinder) throws RemoteException {
        // Chooses a wrapper by the binder's interface descriptor: a platform messenger goes to
        // primary and a compat messenger to secondary, with the other slot set to null. Any other
        // descriptor is logged and RemoteException is thrown, so no instance is created.
        String interfaceDescriptor = iBinder.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            this.primary   = new Messenger(iBinder);
            this.secondary = null;
        } else {
            if ("com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
                this.secondary = new MessengerCompat(iBinder);
                this.primary   = null;
                return;
            }
            // String.valueOf turns a null descriptor into "null", so the warning still names what
            // was received.
            String descriptor = String.valueOf(interfaceDescriptor);
            Log.w("MessengerIpcClient",
                    descriptor.length() != 0
                            ? "Invalid interface descriptor: ".concat(descriptor)
                            : new String("Invalid interface descriptor: "));
            throw new RemoteException();
        }
    }

    @Override
    public final void zzb(Object obj) {
        // Hands the list to the remote callback first. When URI rewriting is enabled, each URI
        // matching the allowed hosts and paths gets uriParameter=1 appended and is passed as a
        // string to uriHandler; other URIs are skipped. A RemoteException from zzf skips the whole
        // loop and is only logged.
        ArrayList list = (ArrayList) obj;
        try {
            ((zzcch) this.primary).zzf(list);
            if (((signals.SignalConfig) this.secondary).rewriteUris) {
                for (Object obj2 : list) {
                    Uri uri2 = (Uri) obj2;
                    if (signals.SignalConfig.matches(uri2,
                            signals.SignalConfig.allowedHosts,
                            signals.SignalConfig.allowedPaths)) {
                        Uri uri = signals.SignalConfig.appendParameter(uri2,
                                ((signals.SignalConfig) this.secondary).uriParameter, "1");
                        ((signals.SignalConfig) this.secondary).uriHandler.zzb(uri.toString());
                    }
                }
            }
        } catch (RemoteException e10) {
            zzciz.zzh("", e10);
        }
    }

    @Override
    public final void zza(Throwable th) {
        try {
            // Reports the failure to the remote callback as "Internal error: " plus the message;
            // String.valueOf turns a null message into "Internal error: null". A RemoteException
            // while reporting is only logged.
            zzcch zzcchVar = (zzcch) this.primary;
            String message = String.valueOf(th.getMessage());
            zzcchVar.zze(message.length() != 0 ? "Internal error: ".concat(message) : new String("Internal error: "));
        } catch (RemoteException e10) {
            zzciz.zzh("", e10);
        }
    }

    public IpcClient(ReviewManager reviewManager) {
        // The handler is bound to the main looper, so anything posted through it runs on the main
        // thread.
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary   = reviewManager;
    }

    public IpcClient(Context context, BillingListener billingListener) {
        // The receiver is built with this instance as its first argument, and unregisterReceiver
        // later reads it back from secondary.
        this.primary   = context;
        this.secondary = new BillingReceiver(this, billingListener);
    }

    public IpcClient(availability.AvailabilityChecker availabilityChecker) {
        // Starts with an empty code cache; the checker is null-checked after the cache is created.
        this.primary   = new SparseIntArray();
        Preconditions.checkNotNull(availabilityChecker);
        this.secondary = availabilityChecker;
    }

    public IpcClient(int i10) {
        // Sets up the slots for the methods the caller will use. 14 gives two Rects, 6 gives an
        // LruCache and the pool that getCachedHash and hashToHex use, and 7 gives an
        // AtomicReference and the SimpleArrayMap that cacheList uses. 9 gives a ConcurrentHashMap
        // and an AtomicInteger starting at 0, 8 leaves both slots null, and any other value gives
        // two HashMaps.
        switch (i10) {
            case 14:
                this.primary   = new Rect();
                this.secondary = new Rect();
                break;
            case 6:
                this.primary   = new cache.LruCache(1000L);
                this.secondary = poolfactory.PoolFactory.synchronizedPool(10,
                        new android.support.v4.media.g_2(this, 20));
                break;
            case 7:
                this.primary   = new AtomicReference();
                this.secondary = new collection.SimpleArrayMap();
                break;
            case 8:
                break;
            case 9:
                this.primary   = new ConcurrentHashMap();
                this.secondary = new AtomicInteger(0);
                break;
            default:
                this.secondary = new HashMap();
                this.primary   = new HashMap();
                break;
        }
    }

    public IpcClient(RoomDatabase roomDatabase) {
        // The database stays in primary; the adapter in secondary is built with this instance, the
        // same database and 3.
        this.primary   = roomDatabase;
        this.secondary = new InsertionAdapter(this, roomDatabase, 3);
    }

    @Override
    public final void onDone() {
        ((HomeActivity) this.secondary).handleHomeMenuItem((MenuItem) this.primary);
    }

    @Override
    public final void onEnter(Node node, int i10) {
        // Applies the stored string to every node entered; depth is not used, and onExit does
        // nothing, so each node gets it once.
        node.applyString((String) this.primary);
    }

    @Override
    public final void onExit(Node node, int i10) {
    }
}
