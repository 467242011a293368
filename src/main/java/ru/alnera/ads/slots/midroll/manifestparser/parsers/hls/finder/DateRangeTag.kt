/*
 * Parses a single HLS #EXT-X-DATERANGE line into a map from attribute name to value. It then
 * exposes a few of those values as nullable strings, plus a planned duration in milliseconds.
 * Instances can be created only through parse.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder

internal class DateRangeTag private constructor(
    private val attributes: Map<String, String>
) {

    val id: String?
        get() = attributes[ID]

    val startDate: String?
        get() = attributes[START_DATE]

    val endDate: String?
        get() = attributes[END_DATE]

    val scte35Out: String?
        get() = attributes[SCTE35_OUT]

    val scte35In: String?
        get() = attributes[SCTE35_IN]

    /**
     * The attribute is parsed as a decimal number, scaled by 1000 and truncated, so "12.5" gives
     * 12500. A missing or non-numeric value gives null.
     */
    val plannedDurationMs: Long?
        get() = attributes[PLANNED_DURATION]
            ?.toDoubleOrNull()
            ?.times(1000L)
            ?.toLong()

    companion object {
        private const val PREFIX = "#EXT-X-DATERANGE:"

        private const val ID = "ID"
        private const val END_DATE = "END-DATE"
        private const val SCTE35_OUT = "SCTE35-OUT"
        private const val SCTE35_IN = "SCTE35-IN"
        private const val PLANNED_DURATION = "PLANNED-DURATION"
        private const val START_DATE = "START-DATE"

        // Keys are uppercase letters, digits and hyphens; a value is either a quoted string, which
        // may contain commas, or everything up to the next comma.
        private val ATTRIBUTE_REGEX =
            Regex("""([A-Z0-9-]+)=("[^"]*"|[^,]*)""")

        fun parse(line: String): DateRangeTag? {
            // Any line that is not a date-range tag yields null.
            if (!line.startsWith(PREFIX)) return null

            // If a key repeats, associate keeps the last value.
            val attrs = ATTRIBUTE_REGEX.findAll(line.substring(PREFIX.length))
                .associate { match ->
                    val key = match.groupValues[1]
                    val rawValue = match.groupValues[2]
                    // Quotes are removed only when present at both ends.
                    val value = rawValue.removeSurrounding("\"")
                    key to value
                }

            return DateRangeTag(attrs)
        }
    }
}
