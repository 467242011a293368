/*
 * Room reuses one compiled statement for this query; with no WHERE clause, the single value bound
 * at position 1 overwrites timeDiff in each config row.
 */
package nskobfuscated.b80;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The shared statement of ConfigDao_Impl.updateTimeDiff; variant 0 updates every config row. */
public final class UpdateTimeDiffStatement extends SharedSQLiteStatement {

    private final int variant;

    public UpdateTimeDiffStatement(RoomDatabase database, int variant) {
        super(database);
        this.variant = variant;
    }

    @Override
    protected String createQuery() {
        return "UPDATE config SET timeDiff = ?";
    }
}
