/*
 * Parses and formats times with SimpleDateFormat under the Russian locale. Each helper builds a
 * new formatter, sets it to UTC only where asked, and otherwise uses the device time zone. The
 * parse and format helpers catch their errors and return null instead of throwing. It also turns
 * millisecond durations into clock strings, and measures how long a suspending block takes in
 * seconds.
 */
package ru.welsavia.channelone.tv1player.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    val LOCALE_RU = Locale("ru")

    private const val DATEFORMAT = "HH:mm:ss"
    const val UTC_FULL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"


    private fun getUTCSimpleDateFormat(format: String): SimpleDateFormat {
        val simpleDateFormat = SimpleDateFormat(format, LOCALE_RU)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat
    }

    private fun getUTCdatetimeAsString(): String {
        val dateFormat = SimpleDateFormat(DATEFORMAT, LOCALE_RU)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }

    /**
     * Only a time is parsed, so the date part comes out as 1 January 1970 in the device zone. If
     * parsing fails, the stack trace is printed and null is returned.
     */
    private fun stringDateToDate(strDate: String): Date? {
        val dateFormat = SimpleDateFormat(DATEFORMAT, LOCALE_RU)
        var date: Date? = null
        try {
            date = dateFormat.parse(strDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.HOUR, 3) // prefix +3
            date = calendar.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * Upper-casing the input lets lowercase 't' and 'z' still match the quoted 'T' and 'Z' in
     * UTC_FULL_DATE_FORMAT.
     */
    private fun stringToDate(date: String, format: String, isUtcTimeZone: Boolean): Date? {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) {
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            simpleDateFormat.parse(date.uppercase())
        } catch (e: ParseException) {
            Loggi.e("String to date parse error: ", e)
            null
        }
    }

    /**
     * A null date or format, or a bad pattern, throws inside the try. The broad catch turns this
     * into a null result.
     */
    fun dateToString(date: Date?, format: String?, isUtcTimeZone: Boolean): String? {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, LOCALE_RU)
            if (isUtcTimeZone) {
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            simpleDateFormat.format(date)
        } catch (e: Exception) {
            Loggi.e("Date to string format error: ", e)
            null
        }
    }

    /**
     * The result is epoch milliseconds as a decimal string. For example,
     * "1970-01-01T00:00:01.000Z" gives "1000", and unparsable input gives null.
     */
    fun fullUtcDateToMills(date: String): String? {
        val parsedDate = stringToDate(date, UTC_FULL_DATE_FORMAT, true)
        return if (parsedDate != null) {
            String.format(LOCALE_RU, "%d", parsedDate.time)
        } else null

    }


    /**
     * This uses the device time zone and is not wrapped in a try.
     */
    fun getFormatedDatetimeAsString(date: Date?): String {
        return SimpleDateFormat(DATEFORMAT, LOCALE_RU).format(date)
    }

    /**
     * The value is formatted as a UTC time of day, so 3723000 gives "01:02:03". Anything over 24
     * hours wraps around: 90000000 gives "01:00:00".
     */
    fun getFormattedDate(milliseconds: Long): String {
        val date = Date(milliseconds)
        return getUTCSimpleDateFormat(DATEFORMAT).format(date)
    }

    @JvmStatic
    fun getFormattedTime(milliseconds: Long): String {
        val seconds = milliseconds / 1000
        val sec = seconds.toInt() % 60
        val min = (seconds / 60).toInt() % 60
        val hour = (seconds / 60 / 60).toInt()

        return if (hour > 0)
            String.format(LOCALE_RU, "%02d:%02d:%02d", hour, min, sec)
        else
            String.format(LOCALE_RU, "%02d:%02d", min, sec)
    }

    /**
     * The current UTC time is printed as text and then parsed back in the device zone with 3 hours
     * added. For example, UTC 10:15:00 becomes 13:15:00 on 1 January 1970.
     */
    fun getUTCdatetimeAsDate(): Date? {
        return stringDateToDate(getUTCdatetimeAsString())
    }

    /**
     * This measures wall-clock time, including any time spent suspended, so 1500 ms returns 1.5.
     * If payload throws, the exception propagates and no time is returned.
     */
    suspend fun measureTimeInSec(payload: suspend () -> Unit): Double {
        val start = System.currentTimeMillis()
        payload()
        return (System.currentTimeMillis() - start).toDouble().msToSeconds()
    }

    fun Double.msToSeconds() = this / 1000
    fun Double.secondsToMs() = this * 1000
}
