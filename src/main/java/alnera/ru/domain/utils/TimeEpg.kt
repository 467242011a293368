/*
 * Stateless helpers for programme-guide times given as Unix-second strings. Most take a user
 * offset in minutes, which shifts those times before they are compared with the device clock. Each
 * Int overload simply forwards to its String version. Some methods catch parse failures and return
 * false or a default value. Others let NumberFormatException escape to the caller.
 */
package alnera.ru.domain.utils

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

object TimeEpg {
    private const val TIME_PATTERN = "HH:mm"

    @JvmStatic
    fun itIsCurrentTimeProgram(start: String?, stop: String?, user_minutes: String): Boolean {
        return if (start != null && stop != null) {
            try {
                val date = System.currentTimeMillis()
                val dateStartProgram = start.toLong() * 1000 + user_minutes.toLong() * 60 * 1000
                val dateEndProgram = stop.toLong() * 1000 + user_minutes.toLong() * 60 * 1000

                (dateStartProgram <= date) and (date <= dateEndProgram)
            } catch (e: Exception) {
                false
            }
        } else false
    }

    @JvmStatic
    fun itIsCurrentTimeProgram(start: String?, stop: String?, user_minutes: Int): Boolean {
        return itIsCurrentTimeProgram(start, stop, user_minutes.toString())
    }

    fun checkValidate(valid: String, user_minutes: String): Boolean {
        return try {
            val date = System.currentTimeMillis()
            // True only while the shifted expiry time is still strictly in the future.
            return date < valid.toLong() * 1000 + user_minutes.toLong() * 60 * 1000
        } catch (e: Exception) {
            false
        }
    }

    /**
     * user_minutes is ignored. The span is in milliseconds plus one, so start "100" and stop "160"
     * give 60001.
     */
    fun getDuration(start: String, stop: String, user_minutes: String?): Long {
        return stop.toLong() * 1000 - start.toLong() * 1000 + 1
    }

    fun getDuration(start: String, stop: String, user_minutes: Int): Long {
        return getDuration(start, stop, user_minutes.toString())
    }

    /**
     * Elapsed milliseconds since the shifted start, plus one. The result is negative before the
     * start. Non-numeric input throws.
     */
    fun getCurrent(start: String, user_minutes: String): Long {
        var value = 0L
        val dateStartProgram = start.toLong() * 1000 + user_minutes.toLong() * 60 * 1000
        value += System.currentTimeMillis() - dateStartProgram

        return value + 1
    }

    fun getCurrent(start: String, user_minutes: Int): Long {
        return getCurrent(start, user_minutes.toString())
    }

    @JvmStatic
    fun getProgramTime(start: String, stop: String, userTz: String, userMinutes: String): String {
        return timestampToString(start, userTz, userMinutes) + " - " + timestampToString(stop, userTz, userMinutes)
    }

    fun getProgramTime(start: String, stop: String, userTz: String, userMinutes: Int): String {
        return getProgramTime(start, stop, userTz, userMinutes.toString())
    }

    private fun timestampToString(timestamp: String, userTz: String, userMinutes: String): String {
        // `%` binds before `+`, so only (userMinutes % 30) * 60 seconds are added. For example,
        // userMinutes 45 adds 900 seconds.
        val minutesTime = (timestamp.toInt() + userMinutes.toInt() % 30*60).toString()
        val stamp = Timestamp(minutesTime.toLong() * 1000)
        val date = Date(stamp.time)
        val sdf = SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH)

        // Builds a "GMT±H:MM" zone from userTz hours plus the whole hours in userMinutes. userTz
        // "3" with 90 gives "+4:30". With -30, the -30 branch lowers the hour, giving "+2:30".
        val strTz = userTz.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
        var firstNumber = strTz[0].toInt() + userMinutes.toInt()/60
        var number: String

        number = if (userMinutes.toInt() % 60 == 0) {
            "00"
        } else if (userMinutes.toInt() % 60 - userMinutes.toInt() % 30 == -30) {
            firstNumber -= 1
            "30"
        } else if (userMinutes.toInt() % 60 - userMinutes.toInt() % 30 != 30) {
            "00"
        } else  {
            "30"
        }

        // Only positive hours need an explicit "+", because negative hours already carry "-" from
        // toString.
        if (firstNumber > 0) number = "+" + (firstNumber).toString() + ":" + number
        else number = firstNumber.toString() + ":" + number

        val timeZone = "GMT$number"
        sdf.timeZone = TimeZone.getTimeZone(timeZone)

        return sdf.format(date)
    }

    /**
     * This compares the unshifted start with now minus the offset, which is equivalent to shifting
     * the start forward. It is true if the start has not yet passed.
     */
    fun itIsFullLower(start: String?, userMinutes: String): Boolean {
        return if (start != null) {
            val date = System.currentTimeMillis()
            val dateStartProgram = start.toLong() * 1000

            date - (userMinutes.toLong() * 60 * 1000) <= dateStartProgram
        } else false
    }

    /**
     * The same comparison applied to stop. It is true while the programme has not yet ended in the
     * shifted time.
     */
    fun isEpgActual(stop: String?, userMinutes: String): Boolean {
        return if (stop != null) {
            val date = System.currentTimeMillis()
            val dateEndProgram = stop.toLong() * 1000

            date - (userMinutes.toLong() * 60 * 1000) <= dateEndProgram
        } else false
    }

    @JvmStatic
    fun getTimeZone(): String {
        try {
            val tz = TimeZone.getDefault()
            val date = Date()
            val hours = tz.getOffset(date.time).toDouble() / 3600000
            val wholeHours = tz.getOffset(date.time) / 3600000
            val diff = hours.toInt() - wholeHours

            return if (diff != 0) (wholeHours + diff).toString()
            else wholeHours.toString()
        } catch (e: Exception) {}

        return "3"
    }

    /**
     * Minutes by which the device clock is ahead of server_time, truncated toward zero. For
     * example, 90 seconds ahead gives "1". Non-numeric input returns "0".
     */
    fun getMinutesTimeZone(server_time: String): String {
        try {
            val time = server_time.toLong()
            val secondsDiff = (System.currentTimeMillis() / 1000) - time
            return (secondsDiff / 60).toString()

        } catch (e: Exception) {}

        return "0"
    }

    /**
     * Returns the gap in seconds, which is positive when the device clock is ahead of serverTime.
     */
    fun getMsDiff(serverTime: Long): Long {
        return try {
            return (System.currentTimeMillis() / 1000) - serverTime
        } catch (e: Exception) {
            0
        }
    }
}
