/*
 * Models one programme guide entry read from JSON. channelId and profileType are excluded from
 * JSON and set in code, and entries sort by start time.
 */
package alnera.ru.ctv.Download.Domain.models.epg

import com.squareup.moshi.Json
import alnera.ru.domain.ProfileType
import java.io.Serializable

data class EpgData(
    @Json(name = "id")
    val id: String,

    @Json(name = "timestart")
    var timeStart: Long,

    @Json(name = "timestop")
    val timeStop: Long,

    @Json(name = "title")
    val title: String,

    @Json(name = "desc")
    val description: String?,

    @Json(name = "rating")
    val rating: String?,

    @Json(name = "ad_category_code")
    val adCategoryCode: String?,

    @Json(name = "preview")
    val preview: String?,

    @Json(ignore = true)
    var channelId: String = "",

    @Json(ignore = true)
    var profileType: ProfileType = ProfileType.DEFAULT
) : Comparable<EpgData>, Serializable {

    /**
     * Compares only timeStart, so two entries with equal starts return 0 even when other fields
     * differ.
     */
    override fun compareTo(other: EpgData): Int = timeStart.compareTo(other.timeStart)

    fun getEpgRating(): String? {
        // The literal text "null" becomes null, and a real null stays null.
        return rating.takeIf { it != "null" }
    }

    fun getEpgPreview(): String? {
        // An empty string is returned as null, so callers check for only one kind of absent
        // preview.
        return if (preview.isNullOrEmpty()) null else preview
    }
}
