package app.support;

import androidx.room.RoomDatabase;

/**
 * DAO handed out by PostDatabase; its queries run through database.
 */
public final class SettingsBinding {
    public final RoomDatabase database;

    public SettingsBinding(RoomDatabase database) {
        this.database = database;
    }
}
