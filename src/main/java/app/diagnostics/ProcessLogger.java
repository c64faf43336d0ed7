package app.diagnostics;

import android.content.Context;

import com.google.ads.interactivemedia.v3.internal.a0_2;

public final class ProcessLogger {
    // Builds a process label once per class load; the result is not kept.
    static {
        String label = a0_2.t(39, "UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid())
                .append("] ").toString();
        if ("SplitInstallInfoProvider".length() != 0) {
            label.concat("SplitInstallInfoProvider");
        } else {
            new String(label);
        }
    }

    /**
     * Keeps no state; it only reads the package name, so passing a null context throws
     * NullPointerException.
     */
    public ProcessLogger(Context appContext) {
        appContext.getPackageName();
    }
}
