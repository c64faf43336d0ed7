/*
 * Static helpers for images and views: drawableToBitmap renders a Drawable into a BitmapResource
 * paired with a pool, suppressLayout pauses or resumes layout on any Android version, and
 * createProxy builds a dynamic proxy. suppressLayout keeps its result across calls in the static
 * suppressLayoutSupported flag.
 */
package imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.locks.Lock;

import kotlinx.coroutines.internal.Symbol;

import cache.SizedCache;

import pool.BitmapPool;

import bitmap.BitmapResource;
import bitmap.BitmapTransforms;
import bitmap.NoRecycleBitmapPool;

public abstract class ImageUtils {
    public static boolean suppressLayoutSupported = true;

    public static final int defaultFlag = 0;

    /**
     * Returns null for a null handler; otherwise a proxy implementing only type, routed through
     * handler and defined in ImageUtils' class loader. Proxy.newProxyInstance throws
     * IllegalArgumentException when type is not an interface.
     */
    public static Object createProxy(Class type, InvocationHandler handler) {
        if(handler==null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(ImageUtils.class.getClassLoader(),
                new Class[] { type }, handler));
    }

    public static BitmapResource drawableToBitmap(
            BitmapPool bitmapPool, Drawable drawable, int requestedWidth, int requestedHeight) {
        boolean isTransformationRequired = false;
        // getCurrent() resolves container drawables such as state lists to the drawable now
        // showing, so the type checks below test that one.
        Drawable forward = drawable.getCurrent();

        Bitmap result;
        // A BitmapDrawable's own bitmap is returned as is with the placeholder pool, since
        // bitmapPool did not supply it; an Animatable yields a null bitmap.
        if (forward instanceof BitmapDrawable) {
            result = ((BitmapDrawable) forward).getBitmap();
        } else if (forward instanceof Animatable) {
            result = null;
        } else {
            // Integer.MIN_VALUE as the requested size asks for the drawable's own size, so a
            // drawable with no intrinsic dimension cannot be drawn and yields a null bitmap.
            if (requestedWidth == Integer.MIN_VALUE && forward.getIntrinsicWidth() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                    Log.w(
                            "DrawableToBitmap",
                            "Unable to draw "
                                    + forward
                                    + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no"
                                    + " intrinsic width");
                }

                result = null;
            } else if (requestedHeight == Integer.MIN_VALUE && forward.getIntrinsicHeight() <= 0) {
                if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                    Log.w(
                            "DrawableToBitmap",
                            "Unable to draw "
                                    + forward
                                    + " to Bitmap with Target.SIZE_ORIGINAL because the Drawable has no"
                                    + " intrinsic height");
                }

                result = null;
            } else {
                // A positive intrinsic size wins over the request: intrinsic 48x48 with a 200x100
                // request draws 48x48, while intrinsic -1x-1 draws 200x100.
                int width = forward.getIntrinsicWidth() > 0 ? forward.getIntrinsicWidth() : requestedWidth;
                int height = forward.getIntrinsicHeight() > 0
                        ? forward.getIntrinsicHeight() :
                        requestedHeight;
                // The shared BitmapTransforms lock serializes drawing, because setBounds changes
                // the drawable and concurrent draws of one drawable would clash.
                Lock lock = BitmapTransforms.drawableLock;
                lock.lock();
                result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(result);
                    forward.setBounds(0, 0, width, height);
                    forward.draw(canvas);
                    canvas.setBitmap(null);
                } finally {
                    lock.unlock();
                }
            }

            isTransformationRequired = true;
        }

        return BitmapResource.obtain(
                result, isTransformationRequired ? bitmapPool : placeholder);
    }

    public static void suppressLayout(ViewGroup viewGroup, boolean suppress) {
        // API 29 and later call suppressLayout directly; earlier versions try it and, on
        // NoSuchMethodError, clear the flag so no later call retries.
        if (Build.VERSION.SDK_INT >= 29)
            viewGroup.suppressLayout(suppress);
        else if (suppressLayoutSupported)
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError unused) {
                suppressLayoutSupported = false;
            }
    }

    public static final Symbol conditionFalse = new Symbol("CONDITION_FALSE");

    public static final NoRecycleBitmapPool placeholder = new NoRecycleBitmapPool();

    public static final SizedCache bitmapCache = new SizedCache(20);

    public static final com.google.gson.internal.d_2 gsonCache = new com.google.gson.internal.d_2(16);
}
