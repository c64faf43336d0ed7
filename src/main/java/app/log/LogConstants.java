package app.log;

/**
 * Constants used internally.
 */
public interface LogConstants {
    /**
     * Implicitly static final: one table shared by every implementor.
     */
    LogLevelNames levelNames = new LogLevelNames();
}
