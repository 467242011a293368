/*
 * Models one EPG programme of a channel: raw start and stop times, preformatted time strings, and
 * a private time status that callers read only through the is-checks.
 */
package alnera.ru.common.models.epg

/**
 *@property mskDateTimeStart Время начала программы [тайминг по МСК]
 *@property startProgramTime Время начала программы
 */

data class EpgData(
    var id: Long,
    var timeStart: Long = 0L,
    var timeStop: Long = 0L,
    var title: String = "",
    var description: String? = null,
    var rating: Int? = null,
    var adCode: String? = null,
    var previewUrl: String? = null,
    var channelId: Long,
    private var timeStatus: TimeStatus = TimeStatus.Past,
    val videoUrl: String = "",
    val timeLeftData: TimeLeftData?,
    val startProgramTime: String = "",
    val endProgramTime: String = "",
    var progress: Int? = 0,
    var mskDateTimeStart: String?
) {
    /**
     * Without a timeStatus argument the status defaults to Past, so isPast is true and the other
     * two checks are false.
     */
    fun isCurrent(): Boolean {
        return timeStatus == TimeStatus.Current
    }

    fun isPast(): Boolean {
        return timeStatus == TimeStatus.Past
    }

    fun isFuture(): Boolean {
        return timeStatus == TimeStatus.Future
    }

    /**
     * Prints only identifying fields; description, URLs, progress and status are left out.
     */
    override fun toString(): String {
        return "title: $title, channelId: $channelId adCode: $adCode, start: $timeStart, stop $timeStop"
    }
}
