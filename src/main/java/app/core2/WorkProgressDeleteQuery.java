/*
 * Supplies the SQL for deleting WorkProgress rows: variant 0 deletes only rows for one
 * work_spec_id bound as its single parameter, and any other variant clears the whole table.
 */
package app.core2;

import persistence.RoomDatabase;

public final class WorkProgressDeleteQuery extends statement.StatementPool {

    public final int variant;

    public WorkProgressDeleteQuery(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
