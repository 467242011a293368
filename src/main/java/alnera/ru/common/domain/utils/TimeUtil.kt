/*
 * Converts epoch-millisecond timestamps into day boundaries and display strings for whole-hour GMT
 * offsets, and picks between the device zone and a fixed GMT+3 zone per TimeStrategy. Day-boundary
 * methods take the clock from getCurrentTime (system time minus timeDiff), move it into the ZoneId
 * that getZoneId builds, and return epoch millis. zoneIdCache, a ConcurrentHashMap, is the only
 * state shared across calls.
 */
package alnera.ru.common.domain.utils

import java.sql.Time
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object TimeUtil {

    /**
     * Uses the device zone and locale, not a tz argument; the result reads "<weekday>, dd.MM,
     * HH:mm - HH:mm", with the weekday capitalized because some locales write it in lowercase.
     */
    fun getEpgDescriptionFullTime(timeStart: Long, timeEnd: Long): String {
        val locale = Locale.getDefault()
        val zoneId = ZoneId.systemDefault()
        val startInstant = Instant.ofEpochMilli(timeStart).atZone(zoneId)
        val endInstant = Instant.ofEpochMilli(timeEnd).atZone(zoneId)
        val dateTimeFormatterDate = DateTimeFormatter.ofPattern("eeee, dd.MM", locale)
        val dateTimeFormatterTime = DateTimeFormatter.ofPattern("HH:mm", locale)
        val date = startInstant.format(dateTimeFormatterDate).let {
            it.replaceFirstChar { char ->
                char.uppercase()
            }
        }
        val startTime = startInstant.format(dateTimeFormatterTime)
        val endTime = endInstant.format(dateTimeFormatterTime)
        return "$date, $startTime - $endTime"
    }

    fun getCurrentDayStartTimestamp(timeDiff: Long = 0L, tz: Int, timeStrategy: TimeStrategy): Long {
        val currentMillis = getCurrentTime(timeDiff, tz, timeStrategy = timeStrategy)
        return getStartOfDayTimestamp(currentMillis, tz)
    }

    fun getCurrentDayEndTimestamp(timeDiff: Long = 0L, tz: Int, timeStrategy: TimeStrategy): Long {
        val currentMillis = getCurrentTime(0L, tz, timeStrategy = timeStrategy)
        return getDayEndTimestamp(currentMillis, tz)
    }

    fun getNextDayEndTimestamp(timeDiff: Long = 0L, tz: Int, timeStrategy: TimeStrategy): Long {
        val currentMillis = getCurrentTime(0L, tz, timeStrategy = timeStrategy)
        // One 24-hour step is added before the end of day is taken; a fixed GMT offset has no
        // daylight shift, so this always lands on the following calendar day.
        return getDayEndTimestamp(currentMillis + MS_IN_DAY, tz)
    }

    /**
     * Example: with tz 3, timeOfDay 79,200,000 is 01:00 local time on the next day, so the result
     * is that day's local midnight, 75,600,000.
     */
    fun getStartOfDayTimestamp(timeOfDay: Long, tz: Int): Long {
        val zoneId = getZoneId(tz)
        return Instant.ofEpochMilli(timeOfDay).atZone(zoneId)
            .toLocalDate().atStartOfDay(zoneId).toInstant()
            .toEpochMilli()
    }

    private fun getZoneId(tz: Int): ZoneId {
        // The id is "GMT-5" or "GMT+3" depending on the sign; an id that ZoneId.of rejects, such
        // as an offset beyond 18 hours, falls back to GMT+3, and that fallback is cached under the
        // same key.
        return zoneIdCache.getOrPut(tz) {
            try {
                ZoneId.of("GMT" + if (tz < 0) tz.toString() else "+$tz")
            } catch (e: Exception) {
                ZoneId.of(MOSCOW_TIME_ZONE_ID)
            }
        }
    }

    fun getDayEndTimestamp(timeOfDay: Long, tz: Int): Long {
        val zoneId = getZoneId(tz)
        // toEpochMilli truncates nanosecond 999999999 to millisecond 999, so the result is one
        // millisecond before the next local midnight.
        return Instant.ofEpochMilli(timeOfDay).atZone(zoneId)
            .toLocalDate().atTime(23, 59, 59, 999999999).atZone(zoneId)
            .toInstant().toEpochMilli()
    }

    private val zoneIdCache = ConcurrentHashMap<Int, ZoneId>()

    fun getEpgDisplayTimeZone(timeStrategy: TimeStrategy) = when (timeStrategy) {
        TimeStrategy.User -> TimeZone.getDefault()
        TimeStrategy.Server -> TimeZone.getTimeZone(MOSCOW_TIME_ZONE_ID)
    }

    fun getEpgDisplayTzInHour(timeStrategy: TimeStrategy) = when (timeStrategy) {
        TimeStrategy.User -> getUserTimeZoneInHour()
        TimeStrategy.Server -> MOSCOW_TZ_IN_HOUR
    }

    fun getTzOffset(channelTz: Int) = getTzDiff(channelTz).toLong() * ONE_HOUR_IN_MS

    fun getTzDiff(channelTz: Int): Float {
        // rawOffset leaves out daylight saving; a device at UTC+5 with channelTz 3 gives 5.0 - 3 =
        // 2.0.
        return TimeZone.getDefault().rawOffset.toFloat() / 60f / 60f / 1000 - channelTz
    }

    fun getCurrentTime(
        timeDiff: Long = 0L,
        tz: Int = getUserTimeZoneInHour(),
        timeStrategy: TimeStrategy = TimeStrategy.Server,
    ) = when (timeStrategy) {
        TimeStrategy.User -> System.currentTimeMillis()
        TimeStrategy.Server -> System.currentTimeMillis()
    } - timeDiff

    fun getUserTimeZoneInHour(): Int {
        val tz = TimeZone.getDefault()
        val now = Date()
        // Integer division truncates, so +5:30 yields 5; this offset includes daylight saving at
        // the current instant.
        return tz.getOffset(now.time) / ONE_HOUR_IN_MS
    }

    fun getCalendar(
        timeDiff: Long,
        tz: Int,
        timeOfDay: Long = getCurrentTime(timeDiff, tz),
        timeStrategy: TimeStrategy
    ): Calendar = Calendar.getInstance().apply {
        // With the default timeOfDay, User adds back the timeDiff that getCurrentTime subtracted
        // and gets the unshifted clock, while Server keeps the shifted value.
        time = when (timeStrategy) {
            TimeStrategy.User -> Time(timeOfDay + timeDiff)
            TimeStrategy.Server -> Time(timeOfDay)
        }
    }

    fun hasBeenDay(beginDate: Long, timeDiff: Long = 0L): Boolean {
        // beginDate is in seconds; with beginDate 1,000, this becomes true once the shifted clock
        // reaches 87,400,000 ms.
        return System.currentTimeMillis() - timeDiff >= beginDate * ONE_SECOND_IN_MS + MS_IN_DAY
    }

    enum class TimeStrategy {
        User, Server
    }
}

private const val ONE_SECOND_IN_MS = 1000

private const val ONE_HOUR_IN_MS = 60 * 60 * ONE_SECOND_IN_MS

private const val MOSCOW_TIME_ZONE_ID = "GMT+3"

private const val MOSCOW_TZ_IN_HOUR = 3

private const val MS_IN_DAY = 24 * ONE_HOUR_IN_MS.toLong()
