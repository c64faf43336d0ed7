package app.youtube.internal;

import android.os.IBinder;

/**
 * Part of the stand-in for the YouTube Android Player API (the YouTube app's service cannot run here).
 * The embedded YouTube player living in the YouTube app's process, reached through its binder
 * (interface com.google.android.youtube.player.internal.IEmbeddedPlayer).
 */
public final class EmbeddedPlayerProxy {
    public static final String DESCRIPTOR = "com.google.android.youtube.player.internal.IEmbeddedPlayer";

    public final IBinder remote;

    public EmbeddedPlayerProxy(IBinder remote) {
        this.remote = remote;
    }
}
