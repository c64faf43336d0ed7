/*
 * Writes an entry's installation id to the ResultSink once the entry is unregistered, registered
 * or errored and returns true; other states return false and leave the sink untouched. shouldRetry
 * returns false for every exception.
 */
package app.installation;

import com.google.firebase.installations.local.PersistedInstallationEntry;

import app.tasks.ResultSink;

public final class StoredEntryHandler implements EntryHandler {

    public final ResultSink store;

    public StoredEntryHandler(ResultSink store) {
        this.store = store;
    }

    @Override
    public boolean deleteIfFinished(PersistedInstallationEntry entry) {
        if (entry.isUnregistered() || entry.isRegistered() || entry.isErrored()) {
            this.store.setResult(entry.getFirebaseInstallationId());
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRetry(Exception exception) {
        return false;
    }
}
