/*
 * Room entity for the "config" table, whose id is supplied by callers, not generated.
 */
package alnera.ru.common.data.database.entities.config

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Kotlin non-null types make every column NOT NULL in the Room schema.
 */
@Entity(tableName = "config")
data class ConfigEntity(
        @PrimaryKey
        val id: Int,
        val timeDiff: Long,
        val timezone: Int,
        val hashSum: String,
        val adultPackText: String,
        val userAgreement: String,
        val privacyPolicy: String,
        val termsOfUse: String,
        val shareText: String
)
