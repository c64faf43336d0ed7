/*
 * Supplies the SQL for deleting SystemIdInfo rows: variant 0 matches both work_spec_id and
 * generation, and any other variant matches work_spec_id alone; the pooling base class receives
 * the database.
 */
package app.core2;

import persistence.RoomDatabase;

public final class SystemIdInfoDeleteQuery extends statement.StatementPool {

    public final int variant;

    public SystemIdInfoDeleteQuery(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            default:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
        }
    }
}
