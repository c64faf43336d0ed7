package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The UI executor of AppComponents (lruCache, RuleEngineViewModel.uiExecutor): tasks run on the
 * main thread, one after another, in the order they were given. Kind 4 is the only kind built.
 */
public final class SerialExecutor implements Executor {

    public final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SerialExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
