package app.rule;

/**
 * Passed to CallbackRunnable with a status from 0 to 3 and run on uiExecutor.
 */
public interface RuleCallback {

    void onComplete2();

    /** The same call under the name CallbackRunnable makes it. */
    default void onComplete() {
        onComplete2();
    }
}
