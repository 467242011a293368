/*
 * Converts epoch milliseconds to and from text with a SimpleDateFormat pattern in the default
 * locale; failures return fallbacks rather than throwing.
 */
package tv.alnera.hbb.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeConverter {

    companion object {

        fun convertFromString(time: String, template: String): Long {
            return try {
                val dateFormat = SimpleDateFormat(template, Locale.getDefault())
                // A null parse result yields the current time, but a thrown exception yields 0.
                dateFormat.parse(time)?.time ?: System.currentTimeMillis()
            } catch (e: Exception) {
                0L
            }
        }

        fun convertToString(time: Long, template: String): String {
            return try {
                val date = Date(time)
                val dateFormat = SimpleDateFormat(template, Locale.getDefault())
                dateFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        }

    }

}
