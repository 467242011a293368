/*
 * Moves the Room schema from version 5 to 6 without executing any SQL statements.
 */
package alnera.ru.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppDatabase_AutoMigration_5_6_Impl() {
    // Room picks this migration when it opens a database still at version 5.
    super(5, 6);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
  }
}
