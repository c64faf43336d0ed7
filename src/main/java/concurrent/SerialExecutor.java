package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on the main thread (the UI executor of AppComponents), in the order
 * they were given. AppComponents builds it as app.concurrent.SerialExecutor, its subclass, and
 * RuleEngineViewModel reads it under this name.
 */
public class SerialExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
