/*
 * Gives the process one shared object, created lazily, for work tied to Android's main thread. It
 * can report whether the caller is on the main thread, and it can post a Runnable to that thread
 * through a Handler. The Handler lives in a MainHandlerHolder and is created on first use under
 * that holder's lock.
 */
package l;

import android.os.Looper;

import util.DateFormatter;

public final class MainThreadExecutor
extends DateFormatter {
    /**
     * volatile makes sure the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile MainThreadExecutor instance;
    public static final ThreadPoolSpec ioExecutor = new ThreadPoolSpec(1);
    public final MainHandlerHolder handlerHolder = new MainHandlerHolder();

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // Checking a second time under the class lock stops two racing threads from each creating
        // an instance.
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        Looper looper = Looper.getMainLooper();
        Thread thread = looper.getThread();
        Thread thread2 = Thread.currentThread();
        // Compares thread identity: true only when the caller is the thread that owns the main
        // Looper.
        return thread == thread2;
    }

    public final void postToMainThread(Runnable runnable) {
        MainHandlerHolder handlerHolder = this.handlerHolder;
        // The unlocked check skips the lock once the handler exists, and the locked check builds
        // it only once.
        if (handlerHolder.mainHandler == null) {
            synchronized (handlerHolder.lock) {
                if (handlerHolder.mainHandler == null) {
                    Looper looper = Looper.getMainLooper();
                    handlerHolder.mainHandler = MainHandlerHolder.createHandler(looper);
                }
            }
        }
        // post only queues the runnable, which later runs on the main thread, so the caller does
        // not wait.
        handlerHolder.mainHandler.post(runnable);
    }
}
