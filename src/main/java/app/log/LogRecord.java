package app.log;

/**
 * A log record.
 */
public final class LogRecord {

	/**
	 * The log tag.
	 */
	public String tag;

    /**
     * Every field starts at its Java default: null strings, zero numbers, and false here.
     */
    public boolean important;

	/**
	 * The log message.
	 */
	public String message;

	/**
	 * The timestamp.
	 */
	public long timestamp;

	/**
	 * The process ID where the log record was created.
	 */
	public int pid;

	/**
	 * The thread ID where the log record was created.
	 */
	public int tid;

	/**
	 * The thread name where log record created.
	 */
    public String threadName;
}
