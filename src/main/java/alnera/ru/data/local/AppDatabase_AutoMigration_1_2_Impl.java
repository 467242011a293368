/*
 * Upgrades the schema from version 1 to 2 by adding three columns to config.
 */
package alnera.ru.data.local;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(SupportSQLiteDatabase db) {
    // SQLite only accepts a NOT NULL added column with a non-null default; existing config rows
    // get 10 here.
    db.execSQL("ALTER TABLE `config` ADD COLUMN `valvoro_request_interval` INTEGER NOT NULL DEFAULT 10");
    db.execSQL("ALTER TABLE `config` ADD COLUMN `valvoro_cache_time` INTEGER NOT NULL DEFAULT 10");
    db.execSQL("ALTER TABLE `config` ADD COLUMN `chromecastId` TEXT NOT NULL DEFAULT 'CAST_APP_ID'");
  }
}
