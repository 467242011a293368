/*
 * Moves the schema from version 2 to 3 by adding one text column to config.
 */
package alnera.ru.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // Existing rows receive '{}' as their value.
    db.execSQL("ALTER TABLE `config` ADD COLUMN `adsParamsForReplace` TEXT NOT NULL DEFAULT '{}'");
  }
}
