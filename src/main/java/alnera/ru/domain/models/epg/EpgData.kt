/*
 * Program entry mapped by Moshi, plus local fields Moshi ignores; entries compare by start time
 * only, so sorting gives the ascending order getDailyEpg expects.
 */
package alnera.ru.domain.models.epg

import com.squareup.moshi.Json
import java.io.Serializable

data class EpgData(
    // программа
    @Json(name = "id") var id: String = "",
    @Json(name = "timestart") var timeStart: Long = 0L,
    @Json(name = "timestop") var timeStop: Long = 0L,
    @Json(name = "title") var title: String = "",
    @Json(name = "desc") var description: String? = null,
    @Json(name = "rating") var rating: String? = null,
    @Json(name = "ad_category_code") var adCategoryCode: String? = null,
    @Json(name = "preview") var preview: String? = null,

    // локальные поля, не из JSON

    @Json(ignore = true) var channelId: String = "",
    @Json(ignore = true) var isCurrent: Boolean = false,
    @Json(ignore = true) var programTime: String = "",
    @Json(ignore = true) var progress: Int = 0,
) : Comparable<EpgData>, Serializable {

    /**
     * Maps the literal text "null", as well as a null value, to null.
     */
    fun getEpgRating(): String? = if (rating == "null") null else rating

    /**
     * An empty preview string is treated as absent.
     */
    fun getEpgPreview(): String? = preview?.ifEmpty { null }

    /**
     * Only timeStart is compared, so entries with equal starts compare as 0 even when equals says
     * they differ.
     */
    override fun compareTo(other: EpgData): Int {
        return this.timeStart.compareTo(other.timeStart)
    }

}
