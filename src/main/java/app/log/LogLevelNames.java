/*
 * Maps log levels 0 through 4 to the one-letter names V, D, I, W and E.
 */
package app.log;

import android.util.SparseArray;

public final class LogLevelNames extends SparseArray {

	public LogLevelNames() {
		super(5);
		append(0, "V");
		append(1, "D");
		append(2, "I");
		append(3, "W");
		append(4, "E");
	}
}
