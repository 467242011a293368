/*
 * Describes one timed entry of a channel: start and stop values, title and optional details, plus
 * ready-made display strings. The entry can be serialized as a whole, and its time status is set
 * once at construction and then read only through three boolean checks.
 */
package alnera.ru.common.domain.models.epg

import java.io.Serializable

data class EpgData(
    var id: Long,
    var timeStart: Long = 0,
    var timeStop: Long = 0,
    var title: String = "",
    var description: String? = null,
    var rating: Int? = null,
    var adCode: String? = null,
    var previewUrl: String? = null,
    var channelId: Long,
    private val timeStatus: TimeStatus = TimeStatus.Past,
    val videoUrl: String = "",
    val timeLeftData: TimeLeftData?,
    val startProgramTime: String = "",
    val endProgramTime: String = "",
    var progress: Int? = 0,
    var mskDateTimeStart: String?,
    var genre: String = "",
    var isPlaceholder: Boolean = false,
) : Serializable {
    /**
     * Each check compares the private timeStatus, so with the default Past only isPast is true.
     */
    val isCurrent get() = timeStatus == TimeStatus.Current
    val isPast get() = timeStatus == TimeStatus.Past
    val isFuture get() = timeStatus == TimeStatus.Future

    /**
     * Prints only the id, title, channel, adCode and timing fields, leaving out descriptions and
     * URLs.
     */
    override fun toString(): String {
        return "id: $id, title: $title, channelId: $channelId " +
                "adCode: $adCode, start: $timeStart, stop $timeStop"
    }
}
