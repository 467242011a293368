/*
 * Describes one entry read from JSON, mapping the snake_case keys to Kotlin properties. Properties
 * with defaults (subTitle, rating, mskDateTimeStart, usrDateTimeStart, dayDiff, preview,
 * adCategoryCode, category) may be absent from the input, while the others must be present and
 * non-null. title is the only mutable property.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgDataParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "epg_id")
    val epgId: Long,
    @Json(name = "timestart")
    val timeStart: Long,
    @Json(name = "timestop")
    val timeStop: Long,
    @Json(name = "title")
    var title: String,
    @Json(name = "sub_title")
    val subTitle: String? = "",
    @Json(name = "desc")
    val description: String,
    @Json(name = "cdnvideo")
    val cdnVideo: Int,
    @Json(name = "rating")
    val rating: Int? = null,
    @Json(name = "video_url")
    val videoUrl: String,
    @Json(name = "mskdatetimestart")
    val mskDateTimeStart: String = "",
    @Json(name = "usrdatetimestart")
    val usrDateTimeStart: String = "",
    @Json(name = "ddiff")
    val dayDiff: Int = 0,
    @Json(name = "preview")
    val preview: String? = null,
    @Json(name = "ad_category_code")
    val adCategoryCode: String? = null,
    @Json(name = "category")
    val category: List<String> = emptyList()
)
