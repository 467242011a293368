/*
 * Moves the schema from version 34 to 35 by dropping five tables and rebuilding config with only
 * the columns named in its new definition. The rebuild copies rows into _new_config, drops the old
 * table and renames the copy, so the table keeps the name config. The
 * DeleteAdsTablesAndConfigColumns spec then gets the connection.
 */
package alnera.ru.data.local

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

internal class AppDatabase_AutoMigration_34_35_Impl : Migration(34, 35) {
    private val callback: AutoMigrationSpec = DeleteAdsTablesAndConfigColumns()

    public override fun migrate(connection: SQLiteConnection) {
        // DROP TABLE has no IF EXISTS here, so each of these five tables must exist or the
        // migration fails.
        connection.execSQL("DROP TABLE `ads`")
        connection.execSQL("DROP TABLE `ads_beat`")
        connection.execSQL("DROP TABLE `ads_beat_global`")
        connection.execSQL("DROP TABLE `ads_teletarget`")
        connection.execSQL("DROP TABLE `midroll_channels`")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_config` (`hashSum` TEXT NOT NULL, `regions` TEXT NOT NULL, `region` TEXT NOT NULL, `valvoro_request_interval` INTEGER NOT NULL DEFAULT 10, `user_minutes` INTEGER NOT NULL DEFAULT 0, `date_activate_v` INTEGER NOT NULL DEFAULT 0, `date_activate_m` INTEGER NOT NULL DEFAULT 0, `date_activate_n` INTEGER NOT NULL DEFAULT 0, `lime_events_url` TEXT DEFAULT '', `start_category_id` INTEGER, `criterion_rotation` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`hashSum`))")
        // This copy must run before the old table is dropped, and any config column left out of
        // this list is lost.
        connection.execSQL("INSERT INTO `_new_config` (`hashSum`,`regions`,`region`,`valvoro_request_interval`,`user_minutes`,`date_activate_v`,`date_activate_m`,`date_activate_n`,`lime_events_url`,`start_category_id`,`criterion_rotation`) SELECT `hashSum`,`regions`,`region`,`valvoro_request_interval`,`user_minutes`,`date_activate_v`,`date_activate_m`,`date_activate_n`,`lime_events_url`,`start_category_id`,`criterion_rotation` FROM `config`")
        connection.execSQL("DROP TABLE `config`")
        connection.execSQL("ALTER TABLE `_new_config` RENAME TO `config`")
        // This runs last, on the renamed config table.
        this.callback.onPostMigrate(connection)
    }
}
