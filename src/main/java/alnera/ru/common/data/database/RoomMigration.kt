package alnera.ru.common.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object RoomMigration {
    /**
     * Each rebuild runs only when its trigger column is already present. A database without that
     * column is left alone here, and MIGRATION_6_7 later adds the column with the same default.
     */
    val MIGRATION_5_6 =
        object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                if (isColumnExistInTable(db, "config", "timezone")) {
                    migrateConfigTable(db)
                }

                if (isColumnExistInTable(db, "vodCategory", "imageUrl")) {
                    migrateVodCategoryTable(db)
                }
                if (isColumnExistInTable(db, "PlaylistCategory", "sort")) {
                    migratePlaylistCategoryTable(db)
                }

                // pack is rebuilt only when both columns exist, because the INSERT in
                // migratePackTable selects vodContentCount and sort by name and would fail with no
                // such column if either were absent.
                if (isColumnExistInTable(db, "pack", "vodContentCount") && isColumnExistInTable(db, "pack", "sort")) {
                    migratePackTable(db)
                }
            }
        }

    /**
     * Each ALTER runs only when the column is missing, because adding a column that already exists
     * raises a duplicate column error and would abort the migration.
     */
    val MIGRATION_17_18 =
        object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                if (!isColumnExistInTable(db, "epg", "genre")) {
                    db.execSQL("ALTER TABLE `epg` ADD COLUMN `genre` TEXT NOT NULL DEFAULT ''")
                }
                if (!isColumnExistInTable(db, "PlaylistCategory", "type")) {
                    db.execSQL("ALTER TABLE `PlaylistCategory` ADD COLUMN `type` TEXT NOT NULL DEFAULT ''")
                }
            }
        }

    /**
     * Every ALTER is guarded for the same reason, and both CREATE TABLE IF NOT EXISTS statements
     * do nothing when the table exists, so this step works on partly upgraded databases.
     */
    val MIGRATION_6_7 =
        object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Config table
                if (!isColumnExistInTable(db, "config", "timezone")) {
                    db.execSQL("ALTER TABLE `config` ADD COLUMN `timezone` INTEGER NOT NULL DEFAULT 0")
                }
                // VodCategory table
                if (!isColumnExistInTable(db, "vodCategory", "imageUrl")) {
                    // The default is the text '0', the same value COALESCE writes in
                    // migrateVodCategoryTable, so both paths give old rows the same imageUrl.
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

                // id uses AUTOINCREMENT, so SQLite never reuses an id after a delete. The two
                // screenshot columns are the only nullable ones.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `viewHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `foreignId` INTEGER NOT NULL, `serviceId` INTEGER NOT NULL, `filmId` INTEGER NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `isSeries` INTEGER NOT NULL, `vsTimeStamp` INTEGER NOT NULL, `vsEpisodeId` INTEGER NOT NULL, `vsEpisodeTitle` TEXT NOT NULL, `vsSeasonTitle` TEXT NOT NULL, `vsDuration` INTEGER NOT NULL, `vsScreenshotSmall` TEXT, `vsScreenshotBigSize` TEXT)",
                )

                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `region` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `code` INTEGER NOT NULL, `regionIso3166_2` TEXT NOT NULL, PRIMARY KEY(`id`))",
                )
            }
        }

    private fun isColumnExistInTable(
        db: SupportSQLiteDatabase,
        tableName: String,
        columnName: String,
    ): Boolean {
        db.query("PRAGMA table_info($tableName)").use { cursor ->
            while (cursor.moveToNext()) {
                if (columnName ==
                    cursor.getString(
                        cursor.getColumnIndex("name"),
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * SQLite cannot change a column's constraints in place, so the table is rebuilt: create the
     * new shape, copy the rows, drop the old table, rename the new one. COALESCE turns a NULL
     * imageUrl into '0' to satisfy NOT NULL. A NULL in any other NOT NULL column makes the INSERT
     * fail, and old columns not named in the INSERT are dropped.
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
        """.trimIndent(),
        )

        db.execSQL(
            """
        INSERT INTO vodCategory_new (id, title, path, genresId, contents, imageUrl)
        SELECT id, title, path, genresId, contents, COALESCE(imageUrl, '0') FROM vodCategory
        """.trimIndent(),
        )

        // The drop has to come after the copy and before the rename, because the rename needs the
        // original name to be free.
        db.execSQL("DROP TABLE vodCategory")
        db.execSQL("ALTER TABLE vodCategory_new RENAME TO vodCategory")
    }

    /**
     * Uses the same create, copy, drop and rename steps. Only timezone goes through COALESCE, so a
     * NULL in any other NOT NULL column, such as hashSum, makes the INSERT fail.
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
        """.trimIndent(),
        )

        db.execSQL(
            """
        INSERT INTO config_new (id, timeDiff, timezone, hashSum, adultPackText, 
                                userAgreement, privacyPolicy, termsOfUse, shareText)
        SELECT id, timeDiff, COALESCE(timezone, 0), hashSum, adultPackText, 
               userAgreement, privacyPolicy, termsOfUse, shareText
        FROM config
        """.trimIndent(),
        )

        db.execSQL("DROP TABLE config")
        db.execSQL("ALTER TABLE config_new RENAME TO config")
    }

    /**
     * Uses the same steps for PlaylistCategory. name_ru stays nullable, and a row whose sort is
     * NULL is copied with sort 0.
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
        """.trimIndent(),
        )

        db.execSQL(
            """
        INSERT INTO PlaylistCategory_new (id, name_ru, identifier, icon, sort)
        SELECT id, name_ru, identifier, icon, 
               COALESCE(sort, 0) FROM PlaylistCategory
        """.trimIndent(),
        )

        db.execSQL("DROP TABLE PlaylistCategory")
        db.execSQL("ALTER TABLE PlaylistCategory_new RENAME TO PlaylistCategory")
    }

    /**
     * Uses the same steps for pack, with COALESCE only on vodContentCount and sort. The list of
     * twenty columns is fixed, so no other column of the old pack table is copied.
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
        """.trimIndent(),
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
        """.trimIndent(),
        )

        db.execSQL("DROP TABLE pack")
        db.execSQL("ALTER TABLE pack_new RENAME TO pack")
    }

    /**
     * Rebuilds tableName without columnToRemove. Each kept column is written with only its
     * declared type text, with no key, NOT NULL or DEFAULT clause. For example, with columns a, b
     * and c and b removed, the SQL is CREATE TABLE `t_new` (`a` TYPE, `c` TYPE) and then INSERT
     * ... SELECT `a`, `c`, followed by the drop and rename.
     */
    private fun migrateTable(
        db: SupportSQLiteDatabase,
        tableName: String,
        columnToRemove: String,
    ) {
        val tableColumns = getTableColumns(db, tableName)
        // If columnToRemove is not one of the columns, nothing is filtered out and the table is
        // copied with the same column names.
        val updatedColumns = tableColumns.filter { it != columnToRemove }

        val tempTableName = "${tableName}_new"

        val createTableColumns = updatedColumns.joinToString(", ") { "`$it` ${getColumnType(db, tableName, it)}" }
        db.execSQL("CREATE TABLE `$tempTableName` ($createTableColumns)")

        val columnsWithoutRemoved = updatedColumns.joinToString(", ") { "`$it`" }
        db.execSQL("INSERT INTO `$tempTableName` ($columnsWithoutRemoved) SELECT $columnsWithoutRemoved FROM `$tableName`")

        db.execSQL("DROP TABLE `$tableName`")
        db.execSQL("ALTER TABLE `$tempTableName` RENAME TO `$tableName`")
    }

    private fun getTableColumns(
        db: SupportSQLiteDatabase,
        tableName: String,
    ): List<String> {
        val columns = mutableListOf<String>()
        db.query("PRAGMA table_info(`$tableName`)").use { cursor ->
            while (cursor.moveToNext()) {
                val columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                columns.add(columnName)
            }
        }
        return columns
    }

    private fun getColumnType(
        db: SupportSQLiteDatabase,
        tableName: String,
        columnName: String,
    ): String {
        db.query("PRAGMA table_info(`$tableName`)").use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                if (name == columnName) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("type"))
                }
            }
        }
        throw IllegalArgumentException("Column `$columnName` not found in table `$tableName`")
    }
}
