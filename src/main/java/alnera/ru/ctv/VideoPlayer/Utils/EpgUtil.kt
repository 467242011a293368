package alnera.ru.ctv.VideoPlayer.Utils

import alnera.ru.common.domain.models.epg.EpgData

/**
 * Archive playback of an EPG programme.
 */
object EpgUtil {

    /**
     * The programme's own video URL when the EPG gives one; otherwise the channel's archive URL
     * with the programme's start and end (unix seconds) as utc/lutc.
     */
    @JvmStatic
    fun getUrlArchive(urlArchive: String, epg: EpgData): String {
        if (epg.videoUrl.isNotBlank()) return epg.videoUrl
        // timeStart and timeStop are divided by 1000, so they are milliseconds: 1234567000 becomes
        // utc=1234567.
        val separator = if (urlArchive.contains("?")) "&" else "?"
        return "$urlArchive${separator}utc=${epg.timeStart / 1000}&lutc=${epg.timeStop / 1000}"
    }
}
