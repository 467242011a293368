/*
 * Gathers internal time and encoding helpers: checking whether now falls inside a program's
 * interval, comparing now with a stored millisecond timestamp, formatting and parsing UTC expiry
 * strings through one shared formatter, and Base64-encoding a string.
 */
package ru.alnera.ads.api.data.models.utils

import android.util.Base64
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object Utils {

    private val expiryDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun itIsCurrentTimeProgram(start: Long, stop: Long, timeDiff: Long): Boolean =
        try {
            val currTime = System.currentTimeMillis()
            // start and stop are treated as seconds and shifted by timeDiff in milliseconds; start
            // 100 with timeDiff 500 gives 100500, and both ends count as inside.
            val startTime = start * 1000L + timeDiff
            val endTime = stop * 1000L + timeDiff

            currTime >= startTime && currTime <= endTime
        } catch (_: Exception) {
            false
        }

    fun isSocDemOutOfDate(timestamp: Long): Boolean {
        return System.currentTimeMillis() >= timestamp
    }

    fun getCurrentExpiryDate(): String {
        return expiryDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * The result is never earlier than now: an unparsable, non-string or past value yields the
     * current time, and only a later parsed time replaces it.
     */
    fun parseExpiryDate(expiryDate: Any?): Long {
        var expiryDateInMillis = System.currentTimeMillis()
        if (expiryDate is String) {
            val parsedMillis = try {
                expiryDateFormat.parse(expiryDate)?.time
            } catch (e: ParseException) {
                null
            }
            if (parsedMillis != null && expiryDateInMillis < parsedMillis) {
                expiryDateInMillis = parsedMillis
            }
        }
        return expiryDateInMillis
    }

    fun encodeJsonToBase64(responseBody: String): String {
        // toByteArray uses UTF-8 by default, and NO_WRAP keeps the Base64 output on one line.
        val input = responseBody.toByteArray()
        return Base64.encodeToString(input, Base64.NO_WRAP)
    }
}
