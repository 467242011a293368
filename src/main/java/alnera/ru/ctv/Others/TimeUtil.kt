package alnera.ru.ctv.Others

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tv.alnera.hbb.utils.Time

/**
 * The clock the time setting shows: Moscow time or the device's local time, as "HH:mm", both
 * corrected by the difference to the server time the app keeps in Time.timeDiff.
 */
object TimeUtil {

    /**
     * A fixed zone id, so Moscow time is shown whatever the device zone is.
     */
    private const val MOSCOW_TIME_ZONE = "Europe/Moscow"

    @JvmStatic
    fun getMoscowTime(context: Context): String = format(TimeZone.getTimeZone(MOSCOW_TIME_ZONE))

    @JvmStatic
    fun getLocalTime(context: Context): String = format(TimeZone.getDefault())

    /**
     * Example: device clock 12:00 and timeDiff 300000 ms (5 min) show 12:05.
     */
    private fun format(timeZone: TimeZone): String =
        SimpleDateFormat("HH:mm", Locale.getDefault())
            .apply { this.timeZone = timeZone }
            .format(Date(System.currentTimeMillis() + Time.timeDiff))
}
