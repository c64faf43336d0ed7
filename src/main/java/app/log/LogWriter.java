/*
 * Holds a static EntryKeyComparator, a LinkedBlockingDeque queue, and a volatile running flag so
 * that other threads see changes to it.
 */
package app.log;

import java.util.concurrent.LinkedBlockingDeque;

import app.common.EntryKeyComparator;

public final class LogWriter {

    public static final EntryKeyComparator executor = new EntryKeyComparator(9);
	public final LinkedBlockingDeque queue = new LinkedBlockingDeque();
	public volatile boolean running;
}
