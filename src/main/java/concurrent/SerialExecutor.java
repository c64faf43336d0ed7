package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on the main thread (the UI executor of AppComponents), in the order
 * they were given. threads is the pool size asked for; the main thread is a single one.
 */
public final class SerialExecutor implements Executor {
    public final int threads;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SerialExecutor(int threads) {
        this.threads = threads;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
