/*
 * Room entity for the "epg" table, one row per id, with channel, timing and text fields.
 */
package alnera.ru.common.data.database.entities.epg

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only rating, adsCode, previewUrl and mskDateTimeStart are nullable, and Room maps every other
 * field to a NOT NULL column.
 */
@Entity(tableName = "epg")
data class EpgEntity(
    @PrimaryKey val id: Long,
    val channelId: Long,
    val epgId: Long,
    val timeStart: Long,
    val timeStop: Long,
    val date: String,
    val dateTitle: String,
    val title: String,
    val subTitle: String,
    val description: String,
    val rating: Int?,
    val videoUrl: String,
    val adsCode: String?,
    val previewUrl: String?,
    val dayDiff: Int,
    val mskDateTimeStart: String?,
    val genre: String
)
