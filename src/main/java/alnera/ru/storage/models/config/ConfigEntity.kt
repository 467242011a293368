/*
 * Defines the Room row stored in the config table, keyed by id, with a time offset, a timezone
 * number, a hash string and texts for the agreement, policy, terms and sharing.
 */
package alnera.ru.storage.models.config

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "config",
    primaryKeys = ["id"]
)
data class ConfigEntity(
    @ColumnInfo(name = "id", defaultValue = "0")
    val id: Int,
    @ColumnInfo(name = "timeDiff", defaultValue = "0")
    val timeDiff: Long,
    @ColumnInfo(name = "timezone", defaultValue = "0")
    val timezone: Int,
    @ColumnInfo(name = "hashSum", defaultValue = "0")
    val hashSum: String,
    @ColumnInfo(name = "adultPackText", defaultValue = "")
    val adultPackText: String,
    @ColumnInfo(name = "userAgreement", defaultValue = "")
    val userAgreement: String,
    @ColumnInfo(name = "privacyPolicy", defaultValue = "")
    val privacyPolicy: String,
    @ColumnInfo(name = "termsOfUse", defaultValue = "")
    val termsOfUse: String,
    @ColumnInfo(name = "shareText", defaultValue = "")
    val shareText: String
)
