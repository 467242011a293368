/*
 * Turns two server date strings into day.month.year text. The ISO form is read as UTC and shown in
 * the device time zone. The plain form is read and written in the default zone, so the date is
 * only reformatted.
 */
package com.ralvofen.kinolenta.data

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object Utils {

    fun formatDate(input: String): String {
        // SSS reads every fractional digit as milliseconds, so longer fractions are cut to three
        // digits first; for example .123456Z becomes .123Z.
        val isoRegex = Regex("\\.(\\d{3})\\d+Z$")
        val normalized = input.replace(isoRegex, ".$1Z")

        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")

        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
        outputFormat.timeZone = TimeZone.getDefault()

        val date = inputFormat.parse(normalized)!!
        return outputFormat.format(date)
    }

    fun formatServerDate(dateString: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

        val date = inputFormat.parse(dateString)
        return date?.let { outputFormat.format(it) } ?: dateString
    }
}
