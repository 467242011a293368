/*
 * Turns HLS #EXT-X-DATERANGE tags carrying SCTE-35 payloads into Cue objects, each timed as a
 * delay from the player's current manifest position. parse anchors time on the first parseable
 * #EXT-X-PROGRAM-DATE-TIME, then walks the tags once in order, summing #EXTINF durations so each
 * DATERANGE tag knows how far into the playlist it sits. Each payload is decoded and filtered
 * through HlsParserUtils (UPID allow-list and out-of-network flag); accepted tags become cue-out
 * cues or, when configuration enables it, cue-in cues. START-DATE and END-DATE are parsed only to
 * log their distance from the #EXTINF-based time.
 */
package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import dat.sdk.library.configurator.DatConfiguration
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.LinkedList

/**
 * Responsible for parsing #EXT-X-DATERANGE tags for SCTE-35 ad markers.
 */
class HlsDateRangeCueParser {

    /**
     * OUT_OF_NETWORK and IN_NETWORK are the out-of-network indicator values required for cue-out
     * and cue-in tags; the ATTR prefixes are matched inside the comma-split DATERANGE attribute
     * list.
     */
    companion object {
        private const val TAG = "HlsDateRange_dat_"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXTINF_PREFIX = "#EXTINF:"
        private const val EXT_X_DATERANGE_PREFIX = "#EXT-X-DATERANGE:"
        private const val START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val OUT_OF_NETWORK = 1
        private const val IN_NETWORK = 0
        private const val INCORRECT_VALUE = -1
        private const val START_DATE_ATTR_PREFIX = "START-DATE="
        private const val END_DATE_ATTR_PREFIX = "END-DATE="
        private const val PLANNED_DURATION_ATTR_PREFIX = "PLANNED-DURATION="
        private const val SCTE35_OUT_PREFIX = "SCTE35-OUT="
        private const val SCTE35_IN_PREFIX = "SCTE35-IN="
    }

    fun parse(
        tagsListManifest: List<String>, 
        playerManifestPosition: Long, 
        cueParsingTimestamp: Long
    ): LinkedList<Cue> {
        val cuesForDateRanges = LinkedList<Cue>()

        // A PROGRAM-DATE-TIME tag that fails to parse yields null, so the search moves on to the
        // next one instead of stopping.
        val pdtEpochMs = tagsListManifest.firstNotNullOfOrNull { tag ->
            if (tag.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) {
                val dateTimeStr = tag.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX)
                HlsParserUtils.parsePdtToEpochMsInternal(dateTimeStr, TAG)
            } else {
                null
            }
        }

        // Without a wall-clock anchor no cue time can be derived, so an empty list is returned
        // before any tag is examined.
        if (pdtEpochMs == null) {
            Log.e(TAG, "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points.")
            return cuesForDateRanges
        }

        // Wall-clock time of the player's current position; subtracting it later turns an absolute
        // ad start into a delay from now.
        val manifestStartEpochMs = pdtEpochMs + playerManifestPosition
        var extinfAccumulatedMs = 0L

        // Only #EXTINF lines seen before a DATERANGE tag count toward its start, so the tag marks
        // the start of the segment that follows it.
        tagsListManifest.forEach { tag ->
            if (tag.startsWith(EXTINF_PREFIX)) {
                try {
                    // For "#EXTINF:6.006,title" the value 6.006 becomes 6006 ms, with fractional
                    // milliseconds truncated; an unparsable value is logged and adds nothing.
                    val durationValStr = tag.substringAfter(EXTINF_PREFIX).split(",")[0].trim()
                    extinfAccumulatedMs += (durationValStr.toDouble() * 1000).toLong() 
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to parse #EXTINF duration from tag: $tag", e)
                }
                // Acts as continue, so an #EXTINF line is never also tested as a DATERANGE tag.
                return@forEach
            }

            if (tag.startsWith(EXT_X_DATERANGE_PREFIX)) {
                var processedCueInThisTag = false
                var currentScteType: ScteType? = null
                var currentSpliceData: SpliceInfoData? = null

                val hasScte35Out = tag.contains(SCTE35_OUT_PREFIX)
                val hasScte35In = tag.contains(SCTE35_IN_PREFIX)
                // When this is false, SCTE35-IN tags fall through to the skip branch.
                val shouldUseCueIn = DatConfiguration.shouldUseCueIn()

                // SCTE35-OUT is checked first, so a tag carrying both OUT and IN attributes is
                // handled only as a cue-out.
                if (hasScte35Out) {
                    currentSpliceData = HlsParserUtils.processScte35Data(tagLine = tag, sctePrefix = SCTE35_OUT_PREFIX)
                    if (currentSpliceData != null && HlsParserUtils.upidAllowed(currentSpliceData.uniqueProgramId) &&
                        currentSpliceData.outOfNetworkIndicator == OUT_OF_NETWORK) {
                        processedCueInThisTag = true
                        currentScteType = ScteType.DATERANGE
                    } else {
                         Log.w(TAG, "SCTE_OUT data invalid or not allowed for: $tag. UPID: ${currentSpliceData?.uniqueProgramId}, OON: ${currentSpliceData?.outOfNetworkIndicator}")
                    }
                } else if (hasScte35In && shouldUseCueIn) {
                    Log.d(TAG, "Processing #EXT-X-DATERANGE SCTE_IN tag: $tag")
                    currentSpliceData = HlsParserUtils.processScte35Data(tagLine = tag, sctePrefix = SCTE35_IN_PREFIX)
                    if (currentSpliceData != null && HlsParserUtils.upidAllowed(currentSpliceData.uniqueProgramId) &&
                        currentSpliceData.outOfNetworkIndicator == IN_NETWORK) { // Note: OON should be 0 for SCTE35-IN cue-in
                        processedCueInThisTag = true
                        currentScteType = ScteType.DATERANGE_CLOSURE
                    } else {
                        Log.w(TAG, "SCTE_IN data invalid or not allowed for: $tag. UPID: ${currentSpliceData?.uniqueProgramId}, OON: ${currentSpliceData?.outOfNetworkIndicator}")
                    }
                } else {
                     Log.d(TAG, "Skipping DATERANGE tag due to SCTE35 prefix conditions not met: $tag")
                }


                if (processedCueInThisTag && currentScteType != null) {
                    // This #EXTINF-based time, not START-DATE, is what sets the cue's delay.
                    val actualAdStartEpochMs = pdtEpochMs + extinfAccumulatedMs
                    Log.d(TAG, "Ad start time for '${currentScteType}' DATERANGE (Method 1 - via #EXTINF): $actualAdStartEpochMs ms (Epoch)")

                    // The regex splits only on commas followed by an even number of quotes, i.e.
                    // commas outside quoted values, so ID="a,b",START-DATE="x" yields two
                    // attributes.
                    val attributesList = tag.substringAfter(EXT_X_DATERANGE_PREFIX).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*\$)".toRegex())
                        .map { it.trim() }

                    val startDateAttrValue = attributesList.find { it.startsWith(START_DATE_ATTR_PREFIX) }
                        ?.substringAfter(START_DATE_ATTR_PREFIX)?.removeSurrounding("\"")
                    val endDateAttrValue = attributesList.find { it.startsWith(END_DATE_ATTR_PREFIX) }
                        ?.substringAfter(END_DATE_ATTR_PREFIX)?.removeSurrounding("\"")
                    val plannedDurationAttrVal = attributesList.find { it.startsWith(PLANNED_DURATION_ATTR_PREFIX) }
                        ?.substringAfter(PLANNED_DURATION_ATTR_PREFIX)

                    // START-DATE is required even for cue-in tags that get timed by END-DATE;
                    // without it the tag yields no cue.
                    if (startDateAttrValue == null) {
                        Log.e(TAG, "No START-DATE in DATERANGE ('${currentScteType}'): $tag. Skipping.")
                        return@forEach
                    }

                    // This tests hasScte35In rather than the chosen cue type, so a tag with both
                    // OUT and IN attributes also takes END-DATE when one is present.
                    val dateForEpochCalculation = if (hasScte35In && endDateAttrValue != null) {
                        endDateAttrValue
                    } else {
                        startDateAttrValue
                    }

                    val adStartEpochFromStartDateAttr: Long? = parseStartDateToEpochMs(dateForEpochCalculation)

                    if (adStartEpochFromStartDateAttr == null) {
                         Log.e(TAG, "Failed to parse START-DATE '$startDateAttrValue' for DATERANGE ('${currentScteType}'). Skipping.")
                        return@forEach
                    }
                    Log.d(TAG, "Ad start time for DATERANGE ('${currentScteType}') (Method 2 - START-DATE): $adStartEpochFromStartDateAttr ms (Epoch)")

                    // The difference is only logged; a large mismatch does not reject the cue.
                    val timeDifference = Math.abs(actualAdStartEpochMs - adStartEpochFromStartDateAttr)
                    Log.d(TAG, "Time difference for DATERANGE ('${currentScteType}'): $timeDifference ms")

                    // pdtEpochMs cancels out, leaving extinfAccumulatedMs minus
                    // playerManifestPosition: 10006 ms of segments before the tag with the player
                    // at 4000 ms gives 6006 ms; a tag already behind the player is dropped.
                    val actualCueDelayMs = actualAdStartEpochMs - manifestStartEpochMs
                    if (actualCueDelayMs < 0L) {
                        Log.w(TAG, "Negative actual cue delay for ('${currentScteType}'): $actualCueDelayMs ms. Skipping.")
                        return@forEach
                    }

                    // PLANNED-DURATION is in seconds, so "30.5" becomes 30500 ms; a missing or
                    // unparsable value gives 0.
                    val calculatedDurationMs = plannedDurationAttrVal?.toDoubleOrNull()?.let {
                        (it * 1000).toLong()
                    } ?: run {
                        if (plannedDurationAttrVal != null) Log.w(TAG, "Could not parse PLANNED-DURATION for '$plannedDurationAttrVal', using 0L") else Log.d(TAG, "PLANNED-DURATION not found, using 0L")
                        0L
                    }

                    // The PLANNED-DURATION value and INCORRECT_VALUE (-1) are used only when the
                    // splice data's duration or avail number is null; toList gives each cue its
                    // own copy of the tag list.
                    val newCue = Cue(
                        cueDateRangeId = currentSpliceData?.eventId ?: "unknown-splice-id",
                        cueParsingTime = cueParsingTimestamp,
                        startDelay = actualCueDelayMs,
                        cueDuration = currentSpliceData?.duration ?: calculatedDurationMs,
                        scteUpid = currentSpliceData?.uniqueProgramId?.toString() ?: "",
                        availNumber = currentSpliceData?.availNumber ?: INCORRECT_VALUE,
                        scteType = currentScteType!!,
                        originalManifestLines = tagsListManifest.toList()
                    )
                    cuesForDateRanges.add(newCue)
                    Log.i(TAG, "Successfully created Cue for DATERANGE: $newCue")
                } else if (!processedCueInThisTag) {
                    Log.d(TAG, "Final skip of DATERANGE tag (currentScteType is null): $tag")
                }
            }
        }
        if (cuesForDateRanges.isEmpty()) {
             Log.i(TAG, "No #EXT-X-DATERANGE tags were successfully processed or found meeting SCTE35 criteria.")
        }
        return cuesForDateRanges
    }

    /**
     * Unlike the PDT path, no colon is inserted into an offset such as +0200 before Instant.parse,
     * and any parse failure yields null.
     */
    private fun parseStartDateToEpochMs(startDateString: String): Long? {
        return try {
            Instant.parse(startDateString).toEpochMilli()
        } catch (e: DateTimeParseException) {
            Log.e(TAG, "Failed to parse START-DATE string '$startDateString' with Instant.parse: ${e.message}")
            null
        }
    }
}
