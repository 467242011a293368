/*
 * Implements AutoMigrationSpec with an empty body, so it adds no callbacks.
 */
package alnera.ru.common.data.database

import androidx.room.migration.AutoMigrationSpec

class RemoveVodTablesSpec : AutoMigrationSpec
