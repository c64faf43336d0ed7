/*
 * Holds three untyped slots, first, second and third, which the constructors fill for one role at
 * a time; each method casts them back to the types its own role needs. In the stream role, the
 * image methods rewind one shared stream before every read, then either decode a bitmap or pass
 * the stream to t_2 for an image type or an int. Other roles send two strings to a connected
 * device, build an x4.c_2 from two Longs and a Set, store subscriptions through a database, act on
 * a banner offer, return a Uri or ClipDescription, or hand a task result to a callback. A method
 * called on an instance built for another role fails at its first cast or on a null slot.
 */
package app.support;

import android.app.Activity;
import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;

import app.article.ArticleDetailFragment;
import app.core2.PostInsertionAdapter;
import app.core2.ReadFactory;
import app.rule.PipaJsListener;
import app.rule.PipaOfferParameters;
import app.rule.PipaTemplateLoader;
import app.rule.PipaUtils;

import app.cast.e0_2;

import app.support.t_2;

import r1.g0_2;

import t8.l0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class CallbackAdapter implements r0.f_2, r3.x_2, com.google.android.gms.common.api.internal.s_2, p7.d_2 {
    /**
     * What this slot holds depends on the constructor: the stream wrapper, a device, a database, a
     * host, a Uri, a Handler or a Long read by build().
     */
    public Object first;

    public Object second;

    public Object third;

    /**
     * Stream role: first wraps the stream together with the pool, second keeps the pool, and third
     * keeps the list that t_2 receives on each read.
     */
    public CallbackAdapter(l3.h_2 arrayPool, b4.j_2 stream, List list) {
        k6.f_2.e(arrayPool);
        this.second = arrayPool;
        k6.f_2.e(list);
        this.third = (List) list;
        this.first = new com.bumptech.glide.load.data.n_2(stream, arrayPool);
    }

    /**
     * handleBannerAction reads only second, the SettingsDao, from this role.
     */
    public CallbackAdapter(ArticleDetailFragment articleDetailFragment, androidx.fragment.app.a0_2 host, SettingsDao settingsDao) {
        this.third = articleDetailFragment;
        this.first = host;
        this.second = settingsDao;
    }

    public CallbackAdapter() {
    }

    public CallbackAdapter(e0_2 connectedDevice, String str, String str2) {
        this.first = connectedDevice;
        this.second = str;
        this.third = str2;
    }

    public CallbackAdapter(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * second and third are built around this adapter and the same database, with codes 16 and 4;
     * insertSubscriptions uses second.
     */
    public CallbackAdapter(g0_2 roomDatabase) {
        this.first = roomDatabase;
        this.second = new PostInsertionAdapter(this, roomDatabase, 16);
        this.third = new ReadFactory(this, roomDatabase, 4);
    }

    @Override
    public final Bitmap e(BitmapFactory.Options options) {
        // reset() returns the stream to its mark, so decoding starts at the same byte as the reads
        // in h() and b(), whichever of them ran first.
        r3.z_2 stream = (r3.z_2) ((com.bumptech.glide.load.data.n_2) this.first).b;
        stream.reset();
        return BitmapFactory.decodeStream(stream, null, options);
    }

    @Override
    public final ImageHeaderParser$ImageType h() throws IOException {
        List list = (List) this.third;
        r3.z_2 stream = (r3.z_2) ((com.bumptech.glide.load.data.n_2) this.first).b;
        stream.reset();
        return t_2.E((l3.h_2) this.second, stream, list);
    }

    @Override
    public final int b() throws IOException {
        List list = (List) this.third;
        r3.z_2 stream = (r3.z_2) ((com.bumptech.glide.load.data.n_2) this.first).b;
        stream.reset();
        return t_2.w((l3.h_2) this.second, stream, list);
    }

    @Override
    public final void g() {
        r3.z_2 stream = (r3.z_2) ((com.bumptech.glide.load.data.n_2) this.first).b;
        synchronized (stream) {
            stream.d = stream.a.length;
        }
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            e0_2 connectedDevice = (e0_2) this.first;
            String str = (String) this.second;
            String str2 = (String) this.third;
            com.google.android.gms.common.internal.f_2 client = (o6.w_2) obj;
            p7.j_2 resultCallback = (p7.j_2) obj2;
            l0_2.A(connectedDevice.h(), "Not connected to device");
            zza service = (o6.f_2) client.getService();
            // The two strings and a null value are written in this order before call code 14 is
            // sent; a Parcel is read back sequentially, so the write order must not change.
            Parcel parcel = service.zza();
            parcel.writeString(str);
            parcel.writeString(str2);
            zzc.zzc(parcel, null);
            service.zzd(14, parcel);
            // The swap happens under the device's k lock. If a callback from an earlier call is
            // still held, f(2477) runs first and the new callback then replaces it, so the device
            // keeps only the latest one.
            synchronized (connectedDevice.k) {
                if (connectedDevice.h != null) {
                    connectedDevice.f(2477);
                }
                connectedDevice.h = resultCallback;
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged; the throw keyword here only
            // tells the compiler that the block ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Uri a() {
        // Set by the three-Object constructor: a() returns first, d() returns third and
        // getDescription() returns second.
        return (Uri) this.first;
    }

    @Override
    public final Object f() {
        return null;
    }

    public final x4.c_2 build() {
        String s;
        // Each missing property adds its name to s. Example: with first and second null and third
        // set, s becomes " delta maxAllowedDelay" and the message reads "Missing required
        // properties: delta maxAllowedDelay".
        if ((Long) this.first == null) {
            s = " delta";
        } else {
            s = "";
        }
        if ((Long) this.second == null) {
            s = s.concat(" maxAllowedDelay");
        }
        if ((Set) this.third == null) {
            s = kotlin.collections.a_2.l(s, " flags");
        }
        if (!s.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(s));
        }
        return new x4.c_2((Long) this.first, (Long) this.second, (Set) this.third);
    }

    /**
     * The insert through second's t sits between calls on the database in first. f is in finally,
     * so it runs whether t returns or throws; r is skipped when t throws.
     */
    public final void insertSubscriptions(ArrayList arrayList) {
        ((g0_2) this.first).b();
        ((g0_2) this.first).c();
        try {
            ((r1.j_2) this.second).t(arrayList);
            ((g0_2) this.first).r();
        } finally {
            ((g0_2) this.first).f();
        }
    }

    public final void handleBannerAction() {
        SettingsDao settingsDao = (SettingsDao) this.second;
        PipaOfferParameters pipaOfferParameters = (PipaOfferParameters) settingsDao.offer;
        // Only the "subscribe-banner" placement is acted on; any other placement returns without
        // effect.
        if ("subscribe-banner".equals(pipaOfferParameters.placement)) {
            switch (pipaOfferParameters.getActionType()) {
                case 3:
                    try {
                        PipaTemplateLoader.loadTemplate((Activity) settingsDao.activity, (PipaJsListener) settingsDao.listener, null, (WebView) settingsDao.webView, pipaOfferParameters, null);
                        return;
                    } catch (Exception e) {
                        // A failure while loading the template is logged with its stack trace and
                        // not rethrown, so the banner action just ends.
                        int logLevel = PipaUtils.logLevel;
                        Log.e("i", "error in PipaConst.ActionType.TYPE_SHOW_TEMPLATE");
                        e.printStackTrace();
                        return;
                    }
                // Action 4 sends an empty message to the listener, action 5 passes the offer
                // itself, and any other action type does nothing.
                case 4:
                    ((PipaJsListener) settingsDao.listener).onMessage("");
                    return;
                case 5:
                    ((PipaJsListener) settingsDao.listener).onOffer(pipaOfferParameters);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void c() {
    }

    @Override
    public final Uri d() {
        return (Uri) this.third;
    }

    @Override
    public final ClipDescription getDescription() {
        return (ClipDescription) this.second;
    }

    @Override
    public final void onComplete(p7.i_2 completionResult) {
        try {
            // In this role, first is the Handler, second the callback that gets the result, and
            // third the action taken on the n() path.
            Handler handler = (com.google.android.gms.internal.tasks.zza) this.first;
            p7.j_2 resultCallback = (p7.j_2) this.second;
            p7.l_2 completionAction = (p7.l_2) this.third;
            // All pending callbacks and messages on the handler are removed before the result is
            // handled, whichever branch follows.
            handler.removeCallbacksAndMessages(null);
            // The checks run in order: if p() is true, l() goes to the callback's d; otherwise, if
            // n() is true, the completion action runs; otherwise the exception from k() goes to
            // the callback's c.
            if (completionResult.p()) {
                resultCallback.d(completionResult.l());
                return;
            }
            if (completionResult.n()) {
                Object target = completionAction.c;
                // Action kind 2 counts down a latch; every other kind treats target as a pending
                // task.
                switch (completionAction.a) {
                    case 2:
                        ((CountDownLatch) target).countDown();
                        break;
                    default: {
                        p7.t_2 pendingTask = (p7.t_2) target;
                        synchronized (pendingTask.a) {
                            // c is tested and set under the task's lock a, so if two completions
                            // reach the same task here, only the first goes on to b.d; e is
                            // cleared at the same time.
                            if (pendingTask.c) {
                                break;
                            }
                            pendingTask.c = true;
                            pendingTask.e = null;
                        }
                        // b.d is called after the synchronized block has been left, so the lock on
                        // a is not held while it runs.
                        pendingTask.b.d(pendingTask);
                        break;
                    }
                }
                return;
            }
            Exception k = completionResult.k();
            resultCallback.c(k);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is, without
        // wrapping, and the RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
