/*
 * Defines the Room table epg: each row ties a channel id and an epg id to a start and stop time,
 * date strings, titles, a description, and video and preview URLs.
 */
package alnera.ru.storage.models.epg

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Uniqueness covers the three key columns together, so one id may recur under other channels or
 * epg ids; only rating, ad_category_code, preview_url and msk_date_time_start accept NULL.
 */
@Entity(tableName = "epg", primaryKeys = ["id", "channel_id", "epg_id"])
data class EpgEntity(
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "channel_id")
    val channelId: Long,
    @ColumnInfo(name = "epg_id")
    val epgId: Long,
    @ColumnInfo(name = "time_start")
    val timeStart: Long,
    @ColumnInfo(name = "time_stop")
    val timeStop: Long,
    @ColumnInfo(name = "date")
    val date: String,
    @ColumnInfo(name = "date_title")
    val dateTitle: String,
    @ColumnInfo(name = "title")
    val title: String,
    @ColumnInfo(name = "sub_title", defaultValue = "")
    val subTitle: String,
    @ColumnInfo(name = "description")
    val description: String,
    @ColumnInfo(name = "rating")
    val rating: Int?,
    @ColumnInfo(name = "video_url")
    val videoUrl: String,
    @ColumnInfo(name = "ad_category_code")
    val adsCode: String?,
    @ColumnInfo(name = "preview_url")
    val previewUrl: String?,
    @ColumnInfo(name = "day_diff")
    val dayDiff: Int,
    @ColumnInfo(name = "msk_date_time_start")
    val mskDateTimeStart: String?,
)
