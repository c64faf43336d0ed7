/*
 * Exposes one static LogWriter that the whole process shares.
 */
package app.log;

public abstract class Logger {

	public static final LogWriter logWriter = new LogWriter();
}
