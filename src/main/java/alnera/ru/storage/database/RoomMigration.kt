package alnera.ru.storage.database

import android.annotation.SuppressLint
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RoomMigration {

    /**
     * A table is rebuilt only when the newer column already exists, because each rebuild's SELECT
     * names that column. A database without it skips that rebuild and keeps the table as found.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Миграция Config
            if (isColumnExistInTable(db, "config", "timezone")) {
                migrateConfigTable(db)
            }

            if (isColumnExistInTable(db, "vodCategory", "imageUrl")) {
                migrateVodCategoryTable(db)
            }

            if (isColumnExistInTable(db, "PlaylistCategory", "sort")) {
                migratePlaylistCategoryTable(db)
            }

            // пакеты
            if (isColumnExistInTable(db, "pack", "vodContentCount")
                && isColumnExistInTable(db, "pack", "sort")
            ) {
                migratePackTable(db)
            }
        }
    }

    /**
     * Each ALTER is guarded by a column check, so a database that already got the column (for
     * example through 5→6) does not fail with a duplicate-column error. SQLite requires a non-null
     * DEFAULT when adding a NOT NULL column and writes it into every existing row, so an old pack
     * row gets sort = 0.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        @SuppressLint("Range")
        override fun migrate(db: SupportSQLiteDatabase) {
            // Добавляем новые колонки если они не существуют
            if (!isColumnExistInTable(db, "config", "timezone")) {
                db.execSQL("ALTER TABLE `config` ADD COLUMN `timezone` INTEGER NOT NULL DEFAULT 0")
            }

            if (!isColumnExistInTable(db, "vodCategory", "imageUrl")) {
                db.execSQL("ALTER TABLE `vodCategory` ADD COLUMN `imageUrl` TEXT NOT NULL DEFAULT '0'")
            }

            if (!isColumnExistInTable(db, "PlaylistCategory", "sort")) {
                db.execSQL("ALTER TABLE `PlaylistCategory` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0")
            }

            if (!isColumnExistInTable(db, "pack", "vodContentCount")) {
                db.execSQL("ALTER TABLE `pack` ADD COLUMN `vodContentCount` INTEGER NOT NULL DEFAULT 0")
            }

            if (!isColumnExistInTable(db, "pack", "sort")) {
                db.execSQL("ALTER TABLE `pack` ADD COLUMN `sort` INTEGER NOT NULL DEFAULT 0")
            }

            // Создаем таблицу viewHistory
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `viewHistory` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`foreignId` INTEGER NOT NULL, " +
                        "`serviceId` INTEGER NOT NULL, " +
                        "`filmId` INTEGER NOT NULL, " +
                        "`title` TEXT NOT NULL, " +
                        "`duration` INTEGER NOT NULL, " +
                        "`isSeries` INTEGER NOT NULL, " +
                        "`vsTimeStamp` INTEGER NOT NULL, " +
                        "`vsEpisodeId` INTEGER NOT NULL, " +
                        "`vsEpisodeTitle` TEXT NOT NULL, " +
                        "`vsSeasonTitle` TEXT NOT NULL, " +
                        "`vsDuration` INTEGER NOT NULL, " +
                        "`vsScreenshotSmall` TEXT, " +
                        "`vsScreenshotBigSize` TEXT)"
            )

            // Создаем таблицу region
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `region` (" +
                        "`id` INTEGER NOT NULL, " +
                        "`name` TEXT NOT NULL, " +
                        "`code` INTEGER NOT NULL, " +
                        "`regionIso3166_2` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
        }
    }

    @SuppressLint("Range")
    private fun isColumnExistInTable(
        db: SupportSQLiteDatabase,
        table: String,
        column: String,
    ): Boolean {
        val cursor = db.query("PRAGMA table_info($table)")
        // use closes the cursor both on the early return inside the loop and when the loop runs
        // out.
        cursor.use {
            while (it.moveToNext()) {
                val columnNameFromTable = it.getString(it.getColumnIndex("name"))
                if (column == columnNameFromTable) return true
            }
        }
        return false
    }

    /**
     * The rebuilt config gives timezone NOT NULL DEFAULT 0. COALESCE turns any stored null into 0,
     * so copying into that NOT NULL column cannot fail on timezone.
     */
    private fun migrateConfigTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
        CREATE TABLE config_new (
            id INTEGER PRIMARY KEY NOT NULL DEFAULT 0,
            timeDiff INTEGER NOT NULL DEFAULT 0,
            timezone INTEGER NOT NULL DEFAULT 0,
            hashSum TEXT NOT NULL DEFAULT '0',
            adultPackText TEXT NOT NULL DEFAULT '',
            userAgreement TEXT NOT NULL DEFAULT '',
            privacyPolicy TEXT NOT NULL DEFAULT '',
            termsOfUse TEXT NOT NULL DEFAULT '',
            shareText TEXT NOT NULL DEFAULT ''
        )
        """.trimIndent()
        )

        db.execSQL(
            """
        INSERT INTO config_new (id, timeDiff, timezone, hashSum, adultPackText, 
                                userAgreement, privacyPolicy, termsOfUse, shareText)
        SELECT id, timeDiff, COALESCE(timezone, 0), hashSum, adultPackText, 
               userAgreement, privacyPolicy, termsOfUse, shareText
        FROM config
        """.trimIndent()
        )

        // The drop has to come before the rename, because config_new cannot take the name config
        // while the old table still holds it.
        db.execSQL("DROP TABLE config")
        db.execSQL("ALTER TABLE config_new RENAME TO config")
    }

    /**
     * imageUrl is text, and its fallback is the string '0', not the number 0, in both the column
     * default and the COALESCE.
     */
    private fun migrateVodCategoryTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
        CREATE TABLE vodCategory_new (
            id INTEGER PRIMARY KEY NOT NULL,
            title TEXT NOT NULL,
            path TEXT NOT NULL,
            genresId TEXT NOT NULL,
            contents INTEGER NOT NULL,
            imageUrl TEXT NOT NULL DEFAULT '0'
        )
        """.trimIndent()
        )

        db.execSQL(
            """
        INSERT INTO vodCategory_new (id, title, path, genresId, contents, imageUrl)
        SELECT id, title, path, genresId, contents, COALESCE(imageUrl, '0') FROM vodCategory
        """.trimIndent()
        )

        db.execSQL("DROP TABLE vodCategory")
        db.execSQL("ALTER TABLE vodCategory_new RENAME TO vodCategory")
    }

    /**
     * name_ru is the only nullable column and is copied as-is. A null sort becomes 0.
     */
    private fun migratePlaylistCategoryTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
        CREATE TABLE PlaylistCategory_new (
            id INTEGER PRIMARY KEY NOT NULL,
            name_ru TEXT,
            identifier TEXT NOT NULL,
            icon TEXT NOT NULL,
            sort INTEGER NOT NULL DEFAULT 0
        )
        """.trimIndent()
        )

        db.execSQL(
            """
        INSERT INTO PlaylistCategory_new (id, name_ru, identifier, icon, sort)
        SELECT id, name_ru, identifier, icon, 
               COALESCE(sort, 0) FROM PlaylistCategory
        """.trimIndent()
        )

        db.execSQL("DROP TABLE PlaylistCategory")
        db.execSQL("ALTER TABLE PlaylistCategory_new RENAME TO PlaylistCategory")
    }

    /**
     * The insert and select lists both name 20 columns in the same order, and values match by
     * position. Only vodContentCount and sort are wrapped in COALESCE. A null in any other NOT
     * NULL column would make the insert fail.
     */
    private fun migratePackTable(db: SupportSQLiteDatabase) {
        db.execSQL(
            """
        CREATE TABLE pack_new (
            packId INTEGER PRIMARY KEY NOT NULL,
            identifier TEXT NOT NULL,
            packName TEXT NOT NULL,
            description TEXT NOT NULL,
            image TEXT NOT NULL,
            duration TEXT NOT NULL,
            price TEXT NOT NULL,
            packType INTEGER NOT NULL,
            adult INTEGER NOT NULL,
            channels TEXT NOT NULL,
            vodServices TEXT NOT NULL,
            vodContentCount INTEGER NOT NULL DEFAULT 0,
            archived INTEGER NOT NULL,
            packFullDescription TEXT NOT NULL,
            isPaid INTEGER NOT NULL,
            promoButtonText TEXT NOT NULL,
            promoAvailable INTEGER NOT NULL,
            shortPromoText TEXT NOT NULL,
            textUnderButton TEXT NOT NULL,
            sort INTEGER NOT NULL DEFAULT 0
        )
        """.trimIndent()
        )

        db.execSQL(
            """
        INSERT INTO pack_new (packId, identifier, packName, description, image, duration, price, packType, adult, 
                              channels, vodServices, vodContentCount, archived, packFullDescription, isPaid, 
                              promoButtonText, promoAvailable, shortPromoText, textUnderButton, sort)
        SELECT packId, identifier, packName, description, image, duration, price, packType, adult, 
               channels, vodServices, COALESCE(vodContentCount, 0), archived, packFullDescription, isPaid, 
               promoButtonText, promoAvailable, shortPromoText, textUnderButton, COALESCE(sort, 0)
        FROM pack
        """.trimIndent()
        )

        db.execSQL("DROP TABLE pack")
        db.execSQL("ALTER TABLE pack_new RENAME TO pack")
    }

    private fun getTableColumns(db: SupportSQLiteDatabase, tableName: String): List<String> {
        val columns = mutableListOf<String>()
        val cursor = db.query("PRAGMA table_info(`$tableName`)")
        cursor.use {
            while (it.moveToNext()) {
                val columnName = it.getString(it.getColumnIndexOrThrow("name"))
                columns.add(columnName)
            }
        }
        return columns
    }

    /**
     * Wraps the name in backticks so it is read as an identifier even if it matches an SQL
     * keyword.
     */
    private fun quoteIdentifier(name: String): CharSequence {
        return "`$name`"
    }

    private fun getColumnType(db: SupportSQLiteDatabase, tableName: String, columnName: String): String {
        val cursor = db.query("PRAGMA table_info(`$tableName`)")
        cursor.use {
            while (it.moveToNext()) {
                val name = it.getString(it.getColumnIndexOrThrow("name"))
                if (name == columnName) {
                    return it.getString(it.getColumnIndexOrThrow("type"))
                }
            }
        }
        throw IllegalArgumentException("Column `$columnName` not found in table `$tableName`")
    }

    /**
     * The result holds only the quoted name and the declared type, for example `title` TEXT. NOT
     * NULL, DEFAULT and PRIMARY KEY from the source table are not part of it.
     */
    private fun describeColumn(db: SupportSQLiteDatabase, tableName: String, columnName: String): CharSequence {
        val type = getColumnType(db, tableName, columnName)
        return "`$columnName` $type"
    }

    // Recreates the table without the given column, copying the remaining data
    private fun migrateTable(db: SupportSQLiteDatabase, tableName: String, columnName: String) {
        // Filtering out columnName is what removes the column. With columns [id, title, legacy]
        // and columnName legacy, the list becomes [id, title]. A name that is not in the table
        // leaves the list unchanged.
        val columns = getTableColumns(db, tableName).filter { it != columnName }

        val tempTableName = "${tableName}_new"

        // describeColumn queries the original table for each column, which works because that
        // table is not dropped until after the copy. With the list above this runs CREATE TABLE
        // `t_new` (`id` INTEGER, `title` TEXT).
        db.execSQL("CREATE TABLE `$tempTableName` (${columns.joinToString(", ") { describeColumn(db, tableName, it) }})")

        // The same filtered list, in the same order, is used for the target and the source, so
        // each value lands in the column of the same name.
        db.execSQL("INSERT INTO `$tempTableName` (${columns.joinToString(", ") { quoteIdentifier(it)}}) SELECT ${columns.joinToString(", ") { quoteIdentifier(it)}} FROM `$tableName`")

        db.execSQL("DROP TABLE `$tableName`")

        // Runs after the drop, so the temporary table can take back the original name.
        db.execSQL("ALTER TABLE `$tempTableName` RENAME TO `$tableName`")
    }
}
