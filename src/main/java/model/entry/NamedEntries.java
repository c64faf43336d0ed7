/*
 * Pairs a name with an array of IpcClient entries; both references are final and set once in the
 * constructor.
 */
package model.entry;

import app.core2.IpcClient;

public final class NamedEntries {

    public final String name;
    public final IpcClient[] entries;

    public NamedEntries(String name, IpcClient[] entries) {
        this.name = name;
        this.entries = entries;
    }
}
