/*
 * Moves the schema from version 4 to 5 by adding one column to config.
 */
package alnera.ru.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_4_5_Impl extends Migration {
  public AppDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // The new column is nullable, so existing rows hold NULL.
    db.execSQL("ALTER TABLE `config` ADD COLUMN `yandex_sdk_url` TEXT DEFAULT NULL");
  }
}
