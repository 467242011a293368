/*
 * Splits a list of playlist tag lines into raw program-date-time values and parsed date-range
 * tags, keeping input order within each list. Any other lines are ignored.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder

internal class PlaylistTags private constructor(
    val dateRanges: List<DateRangeTag>,
    val programDateTimes: List<String>
) {

    /**
     * Null when no program-date-time tag was seen.
     */
    val lastProgramDateTime: String?
        get() = programDateTimes.lastOrNull()

    companion object {
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"

        fun parse(tags: List<String>): PlaylistTags {
            val dateRanges = mutableListOf<DateRangeTag>()
            val programDateTimes = mutableListOf<String>()

            tags.forEach { tag ->
                if (tag.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) {
                    // Only the text after the prefix is stored, unparsed.
                    programDateTimes += tag.removePrefix(EXT_X_PROGRAM_DATE_TIME_PREFIX)
                    return@forEach
                }

                // Lines that are not date ranges make parse return null and are skipped here.
                val dateRange = DateRangeTag.parse(tag) ?: return@forEach
                dateRanges += dateRange
            }

            return PlaylistTags(
                dateRanges = dateRanges,
                programDateTimes = programDateTimes
            )
        }
    }
}
