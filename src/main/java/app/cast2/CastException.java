/*
 * Checked exception built from a LoadError, passed straight to Exception's constructor.
 */
package app.cast2;

import modules.LoadError;

public final class CastException extends Exception {
    public CastException(LoadError connectionResult) {
        super(connectionResult);
    }
}
