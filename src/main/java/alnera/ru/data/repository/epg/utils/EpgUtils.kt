/*
 * Finds and annotates EPG programs against the user's clock, with TimeEpg deciding whether an
 * entry's start/stop window covers now. The other helpers build on that check to pick the current
 * and next entry, flag entries in place, compute progress and a time label, and cut a list to one
 * local day.
 */
package alnera.ru.data.repository.epg.utils

import alnera.ru.domain.models.epg.CurrentAndNextEpg
import alnera.ru.domain.models.epg.EpgData
import alnera.ru.domain.utils.TimeEpg

object EpgUtils {

    /**
     * Returns the first match in list order, so overlapping programs resolve to the earlier entry;
     * an empty list or no match gives null.
     */
    fun getCurrentEpg(epgList: List<EpgData>, userMinutes: Int): EpgData? {
        repeat(epgList.size) {
            val epgData = epgList[it]

            if (isCurrentProgramValid(epgData, userMinutes)) {
                return epgData
            }
        }

        return null
    }

    fun getCurrentAndNextEpg(epgList: List<EpgData>, userMinutes: Int): CurrentAndNextEpg {
        var current: EpgData? = null
        var next: EpgData? = null

        getCurrentEpg(epgList, userMinutes)?.let { currentEpg ->
            current = currentEpg.copy()
            // indexOf finds the first equal entry by data-class equality; when the current entry
            // is last, getOrNull leaves next null.
            val index = epgList.indexOf(currentEpg)
            next = epgList.getOrNull(index + 1)
        }

        return CurrentAndNextEpg(currentEpg = current, nextEpg = next)
    }

    fun setupCurrentEpgInEpgList(epgList: List<EpgData>, userMinutes: Int): List<EpgData> {
        // Mutates the entries in place and returns the same list; every entry whose window matches
        // is flagged, not only the first.
        repeat(epgList.size) { index ->
            epgList[index].isCurrent = isCurrentProgramValid(epgList[index], userMinutes)
        }

        return epgList
    }

    fun isCurrentProgramValid(epgData: EpgData, userMinutes: Int): Boolean = TimeEpg.itIsCurrentTimeProgram(
        start = epgData.timeStart.toString(),
        stop = epgData.timeStop.toString(),
        user_minutes = userMinutes
    )

    fun getProgramProgress(epgData: EpgData?, userMinutes: Int): Int? {
        return epgData?.run {
            val startProgram = timeStart.toString()
            val endProgram = timeStop.toString()

            val duration = TimeEpg.getDuration(startProgram, endProgram, userMinutes)
            val timePassed = TimeEpg.getCurrent(startProgram, userMinutes)

            // Truncated integer percent: timePassed 15 with duration 60 gives 25.
            val percentProgress = ((timePassed.toFloat() * 100) / duration)

            return@run percentProgress.toInt()
        }
    }

    fun getProgramTime(epgData: EpgData?, userMinutes: Int, userTz: String): String? {
        return epgData?.run {
            val startProgram = timeStart.toString()
            val endProgram = timeStop.toString()

            return@run TimeEpg.getProgramTime(
                start = startProgram,
                stop = endProgram,
                userTz = userTz,
                userMinutes = userMinutes,
            )
        }
    }

    fun getDailyEpg(
        epgList: ArrayList<EpgData>,
        moscowFlag: Boolean,
        channelTz: Int,
        userTz: String
    ): List<EpgData> {
        if (epgList.size > 0) {
            val dailyEpg = arrayListOf<EpgData>()

            val utcSeconds = (System.currentTimeMillis() / 1000).toInt()
            val tz = if (moscowFlag) channelTz else userTz.split(":")[0].toInt()
            // seconds elapsed since local midnight
            val day = (utcSeconds + tz * 60 * 60) % 86400
            // start is local midnight and stop the next one, both in UTC seconds; e.g. 21:00 UTC
            // with tz 3 gives day 0, so start equals now.
            val start = utcSeconds - day
            val stop = utcSeconds - day + 86400

            for (item in epgList) {
                // The break expects ascending timeStart; kept entries need only overlap the day,
                // not lie wholly inside it.
                if (item.timeStart < stop) {
                    if (item.timeStop > start) {
                        dailyEpg.add(item)
                    }
                } else break
            }
            // The caller's list is overwritten, so the return value is that same object.
            epgList.clear()
            epgList.addAll(dailyEpg)
        }

        return epgList
    }
}
