package app.log;

import android.content.Context;

import app.core2.FragmentCallbacks;
import app.util.LogBuffer;

/**
 * Configuration for the logger.
 */
public final class LogConfig {

    /**
     * Keeps the application-wide context, not the caller's, so a long-lived config never holds a
     * shorter-lived one.
     */
    public final Context context;
    public boolean enabled;
	public String logDir;
	public String processName;
	public FragmentCallbacks writer;
    public final LogBuffer buffer  = new LogBuffer(29);
	public int level         = 0;
	public int mode          = 2;

	/**
	 * Instantiates a new log config.
	 *
	 * @param context the context
	 */
	public LogConfig(Context context) {
	    this.context = context.getApplicationContext();
	}
}
