/*
 * Picks and formats program guide entries against a shifted current time. Every time check calls
 * TimeUtil.getCurrentTime with the caller's timeDiff, tz and strategy, so functions used together
 * should get the same values. getCurrentAndNextEpg finds the first entry whose half-open interval
 * holds now, takes its list successor as next, and maps both. Other functions give progress, time
 * left, display strings and day coverage over a window set by the duration mode and archive depth.
 */
package alnera.ru.common.data.utils.epg

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.models.epg.TimeLeftData
import alnera.ru.common.domain.utils.TimeUtil

object EpgUtils {
    fun getCurrentAndNextEpg(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy,
        isPlaceholder: Boolean,
        archiveDuration: Int,
    ): PairEpgData {
        val currentEpg = getCurrentEpg(epgList, timeDiff, timeStrategy, tz)
        // Next depends on current: with no current entry it is the first entry starting after now,
        // otherwise simply the following list element, whatever its times.
        val nextEpg = getNextEpg(epgList, currentEpg, timeDiff, timeStrategy, tz)
        return PairEpgData(
            currentEpg = currentEpg?.mapToEpgData(timeDiff, tz, timeStrategy, isPlaceholder, archiveDuration),
            nextEpg = nextEpg?.mapToEpgData(timeDiff, tz, timeStrategy, isPlaceholder, archiveDuration),
        )
    }

    fun isValidDailyEpg(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy,
        dayStart: Long = TimeUtil.getCurrentDayStartTimestamp(timeDiff, tz, timeStrategy),
        dayEnd: Long = TimeUtil.getCurrentDayEndTimestamp(timeDiff, tz, timeStrategy),
    ): Boolean {
        val dayRange = dayStart..dayEnd
        // Only the first entry's stop and the last entry's start are tested, inclusively, so the
        // first may begin before dayStart and the last may end after dayEnd; an empty list fails
        // before first() is reached.
        val firstLastInRange = epgList.isNotEmpty() && epgList.first().timeStop in dayRange && epgList.last().timeStart in dayRange
        // Every program must start exactly when the previous one stops
        return firstLastInRange && (1..epgList.lastIndex).all { epgList[it - 1].timeStop == epgList[it].timeStart }
    }

    private fun getNextEpg(
        epgList: List<EpgEntity>,
        currentEpg: EpgEntity?,
        timeDiff: Long,
        timeStrategy: TimeUtil.TimeStrategy,
        tz: Int,
    ) = if (currentEpg == null) {
        epgList.firstOrNull { it.timeStart > TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy) }
    } else {
        // currentEpg came from this list, so indexOf finds it; if it is the last element,
        // getOrNull yields null.
        epgList.getOrNull(epgList.indexOf(currentEpg) + 1)
    }

    fun getCurrentEpg(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        timeStrategy: TimeUtil.TimeStrategy,
        tz: Int,
    ) = epgList.firstOrNull { epg ->
        isCurrentProgramValid(epg, timeDiff, timeStrategy, tz)
    }

    fun isCurrentProgramValid(
        epgEntity: EpgEntity,
        timeDiff: Long,
        timeStrategy: TimeUtil.TimeStrategy,
        tz: Int,
    ) = isCurrentProgramValid(epgEntity.timeStart, epgEntity.timeStop, timeDiff, timeStrategy, tz)

    fun isCurrentProgramValid(
        epgData: EpgData,
        timeDiff: Long,
        timeStrategy: TimeUtil.TimeStrategy,
        tz: Int,
    ) = isCurrentProgramValid(epgData.timeStart, epgData.timeStop, timeDiff, timeStrategy, tz)

    private fun isCurrentProgramValid(
        timeStart: Long,
        timeStop: Long,
        timeDiff: Long,
        timeStrategy: TimeUtil.TimeStrategy,
        tz: Int,
    ): Boolean {
        val currentTimestamp = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        // Half-open: an entry from 10:00 to 11:00 is current at 10:00 but not at 11:00, so
        // back-to-back entries never both match.
        return (timeStart <= currentTimestamp) and (currentTimestamp < timeStop)
    }

    fun getProgramProgress(
        epgEntity: EpgEntity,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy,
    ): Int? {
        val currentTimestamp = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        val programTime = epgEntity.timeStop - epgEntity.timeStart
        val toCurrentTime = currentTimestamp - epgEntity.timeStart
        // Example: start 1000, stop 5000, now 3000 gives 2000 * 100 / 4000 = 50. The result is
        // null at or before the start, for zero-length entries, and once past the stop, where it
        // would exceed 100.
        return if ((programTime > 0L) and (toCurrentTime > 0L)) {
            (toCurrentTime * 100 / programTime).toInt().takeIf { it <= 100 }
        } else {
            null
        }
    }

    fun getProgramTime(
        time: Long,
        timeStrategy: TimeUtil.TimeStrategy,
    ): String {
        // Building the formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared.
        return SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH).apply {
            timeZone = TimeUtil.getEpgDisplayTimeZone(timeStrategy)
        }.format(Date(time))
    }

    fun getTimeLeft(
        end: Long,
        timeDiff: Long,
        isCurrent: Boolean,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy,
    ): TimeLeftData? {
        return if (isCurrent) {
            val diff = end - TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
            // Example: 5,400,000 ms left gives 1 hour and 90 % 60 = 30 minutes; after the end both
            // parts come out zero or negative.
            val hours = TimeUnit.MILLISECONDS.toHours(diff).toInt()
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff).toInt() % 60
            TimeLeftData(hours, minutes)
        } else {
            null
        }
    }

    fun isDaysValid(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        queueChannelData: QueueChannelData,
        epgDuration: EpgDuration,
        timeStrategy: TimeUtil.TimeStrategy,
    ): Boolean {
        val currentTimeStamp = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)

        // Checks days from calculateEpgFrom through EPG_LIMIT - 1 relative to today; Dynamic with
        // a 3-day archive checks -3..3, Daily checks 0..3.
        return (calculateEpgFrom(queueChannelData, epgDuration) until EPG_LIMIT).all { dayValue ->
            val currentDayTimestamp = currentTimeStamp + (dayValue * DAY_IN_TIME_STAMP)
            val timestamp = TimeUtil.getDayEndTimestamp(currentDayTimestamp, tz)
            val startOfDayTimestamp = TimeUtil.getStartOfDayTimestamp(currentDayTimestamp, tz)
            // Comparisons are strict, so an entry starting exactly at the day start or stopping
            // exactly at its end does not count for that day.
            epgList.any { it.timeStart > startOfDayTimestamp && it.timeStop < timestamp }
        }
    }

    fun getDateFromEpgTimeStart(timestamp: Long): String {
        val date = Date(timestamp)
        // Uses the default locale and zone, not the display zone getProgramTime sets.
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
    }

    fun calculateEpgFrom(
        queueChannelData: QueueChannelData,
        epgDuration: EpgDuration,
    ): Int {
        // Daily modes start at today; Dynamic reaches back by the archive days, or one day without
        // an archive.
        return when (epgDuration) {
            EpgDuration.CurrentAndNextDaily,
            EpgDuration.Daily,
            -> 0

            else -> if (queueChannelData.hasArchive) {
                -queueChannelData.dayArchive
            } else {
                MAX_EPG_FROM
            }
        }
    }

    fun calculateEpgLimit(
        queueChannelData: QueueChannelData,
        epgDuration: EpgDuration,
    ): Int {
        return when (epgDuration) {
            EpgDuration.CurrentAndNextDaily -> CURRENT_AND_NEXT_DAILY_EPG

            EpgDuration.Daily -> SHORT_EPG

            EpgDuration.Dynamic -> {
                val epgFrom = calculateEpgFrom(queueChannelData, epgDuration)
                // Example: a 7-day archive gives 7 + 4 = 11; no archive gives 1 + 4 = 5.
                return abs(epgFrom) + EPG_LIMIT
            }
        }
    }
}
