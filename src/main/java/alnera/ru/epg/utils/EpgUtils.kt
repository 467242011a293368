/*
 * Time-based helpers over a channel's EPG rows. They check that a schedule covers whole days
 * without gaps, find the program airing now and the one after it, and format times, progress and
 * time left. Every check measures against TimeUtil.getCurrentTime, built from a server offset, the
 * channel's tz and a TimeStrategy, so callers must pass the same three values to get consistent
 * answers. The list logic relies on rows sorted by timeStart.
 */
package alnera.ru.epg.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.TimeLeftData
import alnera.ru.common.domain.utils.TimeUtil
import alnera.ru.common.domain.utils.TimeUtil.TimeStrategy
import alnera.ru.common.data.database.entities.epg.EpgEntity

object EpgUtils {

    /**
     * Both public overloads unpack start and stop and defer to the private check, so entities and
     * domain models share one rule.
     */
    fun isCurrentProgramValid(
        epgEntity: EpgEntity,
        timeDiffInMillis: Long,
        timeStrategy: TimeStrategy,
        tz: Int
    ): Boolean {
        return isCurrentProgramValid(
            timeStart = epgEntity.timeStart,
            timeStop = epgEntity.timeStop,
            timeDiffInMillis = timeDiffInMillis,
            timeStrategy = timeStrategy,
            tz = tz
        )
    }

    fun isCurrentProgramValid(
        epgData: EpgData,
        timeDiffInMillis: Long,
        timeStrategy: TimeStrategy,
        tz: Int
    ): Boolean {
        return isCurrentProgramValid(
            timeStart = epgData.timeStart,
            timeStop = epgData.timeStop,
            timeDiffInMillis = timeDiffInMillis,
            timeStrategy = timeStrategy,
            tz = tz
        )
    }

    /**
     * Half-open interval: a program that starts exactly now counts, and one that stops exactly now
     * does not. So with back-to-back programs exactly one matches at a boundary, e.g. at 11:00 the
     * 10:00–11:00 row is false and the 11:00–12:00 row is true.
     */
    private fun isCurrentProgramValid(
        timeStart: Long,
        timeStop: Long,
        timeDiffInMillis: Long,
        timeStrategy: TimeStrategy,
        tz: Int
    ): Boolean {
        val currentTime = TimeUtil.getCurrentTime(timeDiffInMillis, tz, timeStrategy)
        return timeStart <= currentTime && currentTime < timeStop
    }

    /**
     * Runs the single-day check for each day from daysBack days ago to four days ahead and stops
     * at the first day that fails. With daysBack = 1 that is six days, offsets −1 to 4. A daysBack
     * below −4 makes the range empty, and the result is then true.
     */
    fun isDaysValid(
        epgList: List<EpgEntity>,
        timeDiffInMillis: Long,
        tz: Int,
        daysBack: Int,
        timeStrategy: TimeStrategy,
    ): Boolean {
        val now = TimeUtil.getCurrentTime(timeDiffInMillis, tz, timeStrategy)
        for (dayOffset in (-daysBack)..4) {
            // Steps are a fixed 86,400,000 ms added to now, then snapped to that day's bounds in
            // tz.
            val dayOffsetMillis = now + dayOffset * 86400000L
            val dayEnd = TimeUtil.getDayEndTimestamp(dayOffsetMillis, tz)
            val dayStart = TimeUtil.getStartOfDayTimestamp(dayOffsetMillis, tz)
            // Keeps every program that overlaps the day, including those crossing its edges, so
            // the start and end coverage test below can pass.
            val dailyEpgList = epgList.filter { it.timeStop > dayStart && it.timeStart < dayEnd }
            val isDayValid = isValidDailyEpg(
                epgList = dailyEpgList,
                timeDiffMillis = timeDiffInMillis,
                tz = tz,
                timeStrategy = timeStrategy,
                dayStart = dayStart,
                dayEnd = dayEnd
            )
            if (!isDayValid) return false
        }
        return true
    }

    /**
     * A day passes only if the first row starts at or before dayStart, the last row ends at or
     * after dayEnd, and each row stops exactly where the next begins. E.g. rows 00:00–06:00 and
     * 06:05–24:00 fail on the five-minute gap, and overlaps fail too because equality is required.
     * The defaults take the current day's bounds.
     */
    fun isValidDailyEpg(
        epgList: List<EpgEntity>,
        timeDiffMillis: Long,
        tz: Int,
        timeStrategy: TimeStrategy,
        dayStart: Long = TimeUtil.getCurrentDayStartTimestamp(timeDiffMillis, tz, timeStrategy),
        dayEnd: Long = TimeUtil.getCurrentDayEndTimestamp(timeDiffMillis, tz, timeStrategy)
    ): Boolean {
        // если есть эпг, и первый его элемент показывается на начале дня
        return if (epgList.isNotEmpty()
            && epgList.first().timeStart <= dayStart
            && epgList.last().timeStop >= dayEnd
        ) {
            // проверяем что в течении дня передачи идут без разрывов, если так, то считаем что все ок
            for (i in 1..epgList.lastIndex) {
                if (epgList[i - 1].timeStop != epgList[i].timeStart) {
                    return false
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * Either side of the pair may be null. Both sides are mapped with the same offset, tz and
     * strategy.
     */
    fun getCurrentAndNextEpg(
        epgList: List<EpgEntity>,
        timeDiffInMillis: Long,
        tz: Int,
        timeStrategy: TimeStrategy,
    ): PairEpgData {
        val currentStart = getCurrentEpg(epgList, timeDiffInMillis, timeStrategy, tz)

        val nextEpg = getNextEpg(epgList, currentStart, timeDiffInMillis, timeStrategy, tz)
        return PairEpgData(
            currentStart?.mapToEpgData(
                timeDiffInMillis, tz, timeStrategy
            ),
            nextEpg?.mapToEpgData(timeDiffInMillis, tz, timeStrategy)
        )
    }

    private fun getNextEpg(
        epgList: List<EpgEntity>,
        currentEpg: EpgEntity?,
        timeDiffInMillis: Long,
        strategy: TimeStrategy,
        tz: Int
    ): EpgEntity? {
        // With nothing airing now, this takes the first row that starts later. E.g. at 10:30 with
        // rows 09:00–10:00 and 11:00–12:00 it picks the 11:00 row.
        return if (currentEpg == null) {
            epgList.forEach { epg ->
                if (epg.timeStart > TimeUtil.getCurrentTime(timeDiffInMillis, tz, strategy)) {
                    return@getNextEpg epg
                }
            }

            null
        } else {
            // indexOf returns the first equal element, so the current row, taken from this list,
            // is found. If it is the last row, getOrNull gives null.
            val indexOfCurrentEpg = epgList.indexOf(currentEpg)
            epgList.getOrNull(indexOfCurrentEpg + 1)
        }
    }

    /**
     * Returns the first row whose half-open interval holds now, so with overlapping rows the
     * earlier one in the list wins. Gives null when now falls in a gap or outside the list.
     */
    fun getCurrentEpg(
        epgList: List<EpgEntity>,
        timeDiffInMillis: Long,
        timeStrategy: TimeStrategy,
        tz: Int
    ): EpgEntity? {
        epgList.forEach { epg ->
            if (isCurrentProgramValid(epg, timeDiffInMillis, timeStrategy, tz)) {
                return@getCurrentEpg epg
            }
        }

        return null
    }

    fun getDateFromEpgTimeStart(timeStart: Long): String {
        val date = Date(timeStart)
        // Formats in the device's default time zone and locale, not the channel's tz.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return dateFormat.format(date)
    }

    /**
     * Percent of the program elapsed, rounded down by integer division. Null before the start,
     * exactly at the start, for a zero or negative duration, and past 100. E.g. a 60-minute
     * program 45 minutes in gives 75, and at the stop time it gives 100.
     */
    fun getProgramProgress(
        epgEntity: EpgEntity,
        timeDiffInMillis: Long,
        tz: Int,
        timeStrategy: TimeStrategy
    ): Int? {
        // время и продолжительность программы
        val now = TimeUtil.getCurrentTime(timeDiffInMillis, tz, timeStrategy)
        val duration = epgEntity.timeStop - epgEntity.timeStart
        val elapsed = now - epgEntity.timeStart

        // проверим, что длительность и прошедшее время больше 0
        if (duration > 0 && elapsed > 0) {
            val progress = (elapsed * 100 / duration).toInt()

            // проверим, что прогресс не превышает 100%
            return if (progress <= 100) progress else null
        }

        return null
    }

    fun getProgramTime(
        timeMillis: Long,
        timeDiffInMillis: Long,
        tz: Int,
        timeStrategy: TimeStrategy,
    ): String {
        // 24-hour format. User goes through TimeUtil.getCalendar with the offset and tz. Server
        // subtracts getTzOffset(tz) from the raw time, and the formatter then applies the device's
        // default time zone.
        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val date = when (timeStrategy) {
            TimeStrategy.User -> {
                TimeUtil.getCalendar(timeDiffInMillis, tz, timeMillis, timeStrategy).time
            }
            TimeStrategy.Server -> {
                Date(timeMillis - TimeUtil.getTzOffset(tz))
            }
        }

        return sdf.format(date)
    }

    /**
     * Hours plus the minutes left over, both truncated toward zero; e.g. 95 minutes until
     * timeMillis gives 1 h 35 min. A past timeMillis gives negative values such as −1 h −35 min,
     * and an inactive program gives null.
     */
    fun getTimeLeft(
        timeMillis: Long,
        timeDiffInMillis: Long,
        isActive: Boolean,
        tz: Int,
        timeStrategy: TimeStrategy,
    ): TimeLeftData? {
        if (isActive) {
            val now = TimeUtil.getCurrentTime(timeDiffInMillis, tz, timeStrategy)
            val difference = timeMillis - now
            val hours = TimeUnit.MILLISECONDS.toHours(difference).toInt()
            val minutes = TimeUnit.MILLISECONDS.toMinutes(difference).toInt() % 60

            return TimeLeftData(hours, minutes)
        }

        return null
    }
}
