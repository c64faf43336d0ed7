/*
 * Checks each persisted installation entry and each exception, returning a boolean.
 */
package app.installation;

import com.google.firebase.installations.local.PersistedInstallationEntry;

public interface EntryHandler {
    boolean deleteIfFinished(PersistedInstallationEntry entry);

    boolean shouldRetry(Exception exception);
}
