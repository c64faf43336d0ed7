/*
 * Gives Room's shared statement one of five fixed update statements on the notifications table,
 * chosen by the type passed at construction.
 */
package app.support;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;



public final class NotificationUpdateQuery extends SharedSQLiteStatement {
    public final int type;

    public NotificationUpdateQuery(RoomDatabase roomDatabase, int type) {
        super(roomDatabase);
        this.type = type;
    }

    @Override // statement.StatementPool
    public final String createQuery() {
        // Types 0 and 1 bind a value and then a row id; 2 binds nothing and marks every row
        // deleted; 3 sets read_timestamp on every row; any other type, such as 7, sets seen on
        // every row.
        switch (this.type) {
            case 0:
                return "update notifications set read_timestamp = ? where id = ?";
            case 1:
                return "update notifications set live_info_json = ? where id = ?";
            case 2:
                return "update notifications set deleted = 1";
            case 3:
                return "update notifications set read_timestamp = ?";
            default:
                return "update notifications set seen = ?";
        }
    }
}
