package migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One schema step of the post database, from startVersion to endVersion; kind tells the steps
 * apart. The SQL of the steps is not in the sources, so a step cannot be replayed: it fails with
 * a clear message instead of leaving a half-changed database. A fresh install never runs one.
 */
public final class ProgramState extends Migration {

    public final int kind;

    public ProgramState(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        throw new IllegalStateException("Migration " + startVersion + "->" + endVersion
                + " (kind " + kind + "): its SQL is not in the sources");
    }
}
