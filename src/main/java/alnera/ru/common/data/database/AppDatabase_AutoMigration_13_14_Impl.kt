/*
 * Moves the schema from version 13 to 14 by dropping nine tables, the eight vod tables plus
 * viewHistory, and then passing the connection to a RemoveVodTablesSpec hook. Each table must
 * already exist, because these DROP TABLE statements have no IF EXISTS and would otherwise throw.
 */
package alnera.ru.common.data.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class AppDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
    /**
     * Kept as the AutoMigrationSpec type, so migrate can only reach it through the spec's
     * onPostMigrate hook.
     */
    private val callback: AutoMigrationSpec = RemoveVodTablesSpec()

    public override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE `vodService`")
        connection.execSQL("DROP TABLE `vodFilter`")
        connection.execSQL("DROP TABLE `vodCollections`")
        connection.execSQL("DROP TABLE `vodCategory`")
        connection.execSQL("DROP TABLE `vodGenres`")
        connection.execSQL("DROP TABLE `vodCountryFilter`")
        connection.execSQL("DROP TABLE `vodYearFilter`")
        connection.execSQL("DROP TABLE `vodMemberTypeFilter`")
        connection.execSQL("DROP TABLE `viewHistory`")
        // Runs only after every drop has succeeded, so the hook sees the schema without these
        // tables.
        callback.onPostMigrate(connection)
    }
}
