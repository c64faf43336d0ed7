package app.concurrent;

/**
 * The UI executor of AppComponents (lruCache, RuleEngineViewModel.uiExecutor): tasks run on the
 * main thread, one after another, in the order they were given. Kind 4 is the only kind built.
 */
public final class SerialExecutor extends concurrent.SerialExecutor {

    public final int kind;

    public SerialExecutor(int kind) {
        this.kind = kind;
    }
}
