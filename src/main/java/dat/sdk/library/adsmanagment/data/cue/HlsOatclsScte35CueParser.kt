/*
 * Turns #EXT-OATCLS-SCTE35 tags in an HLS tag list into OATCLS cue-out cues, timed as a delay from
 * the player's current manifest position. parse requires a parseable #EXT-X-PROGRAM-DATE-TIME,
 * then walks the tags once, summing #EXTINF durations in milliseconds. Each OATCLS payload is
 * decoded through HlsParserUtils and kept only if its UPID passes the configured allow-list and
 * its out-of-network indicator is 1. A cue's delay is the #EXTINF sum before its tag minus the
 * player position, so tag order decides timing.
 */
package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList

/**
 * Parses SCTE-35 cues from #EXT-OATCLS-SCTE35 tags within an HLS manifest.
 */
class HlsOatclsScte35CueParser {

    /**
     * There is no cue-in handling here; only payloads whose out-of-network indicator equals
     * OUT_OF_NETWORK_START_INDICATOR become cues.
     */
    companion object {
        private const val TAG = "HlsOatclsScte35_dat_"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXT_INF_PREFIX = "#EXTINF:"
        private const val EXT_OATCLS_SCTE35_PREFIX = "#EXT-OATCLS-SCTE35:"
        private const val OUT_OF_NETWORK_START_INDICATOR = 1
    }

    /**
     * Builds cues from the manifest's #EXT-OATCLS-SCTE35 tags, using accumulated
     * #EXTINF durations to compute each cue's delay.
     */
    fun parse(
        tagsListManifest: List<String>,
        playerManifestPosition: Long,
        cueParsingTimestamp: Long
    ): LinkedList<Cue> {
        val cuesForOatclsTags = LinkedList<Cue>()

        // -------------------------------------------------------------
        // 1) Find #EXT-X-PROGRAM-DATE-TIME in tagsListManifest
        // -------------------------------------------------------------
        val pdtEpochMs = tagsListManifest.firstNotNullOfOrNull { tag ->
            if (tag.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) {
                val dateTimeStr = tag.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX)
                // The first PDT tag that parses successfully is used.
                HlsParserUtils.parsePdtToEpochMsInternal(dateTimeStr, TAG)
            } else {
                null
            }
        }

        // The PDT value is never used in the delay arithmetic below; it only gates parsing.
        if (pdtEpochMs == null) {
            Log.e(TAG, "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points.")
            return cuesForOatclsTags
        }

        var extinfAccumulatedMs = 0L

        // -------------------------------------------------------------
        // 2) Iterate over tags, track EXTINF durations, parse EXT-OATCLS-SCTE35
        // -------------------------------------------------------------
        tagsListManifest.forEach { tag ->
            if (tag.startsWith(EXT_INF_PREFIX)) {
                // parse the duration from #EXTINF
                try {
                    // "#EXTINF:6.0," adds 6000 ms; a value that fails to parse is logged and
                    // skipped, so later cues are timed without that segment.
                    val durationValStr = tag.substringAfter(EXT_INF_PREFIX).split(",")[0].trim()
                    extinfAccumulatedMs += (durationValStr.toDouble() * 1000).toLong()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to parse #EXTINF duration from tag: $tag", e)
                }
                // Acts as continue, so #EXTINF lines are never tested as OATCLS tags.
                return@forEach
            }

            // If this line is #EXT-OATCLS-SCTE35
            if (tag.startsWith(EXT_OATCLS_SCTE35_PREFIX)) {
                Log.d(TAG, "Found EXT-OATCLS-SCTE35 tag: $tag")

                // The payload is the text after the prefix up to the first comma; a missing, blank
                // or undecodable payload gives null and the tag is rejected below.
                val spliceData = HlsParserUtils.processScte35Data(tagLine = tag, sctePrefix = EXT_OATCLS_SCTE35_PREFIX)

                if (spliceData != null
                    && HlsParserUtils.upidAllowed(spliceData.uniqueProgramId)
                    && spliceData.outOfNetworkIndicator == OUT_OF_NETWORK_START_INDICATOR) {

                    // Delay from accumulated EXTINF, minus player position
                    val actualCueDelayMs = extinfAccumulatedMs - playerManifestPosition
                    // Two 6.0 s segments before the tag give 12000 ms; with the player at 10000 ms
                    // the delay is 2000 ms, while at 13000 ms it would be -1000 and the tag is
                    // skipped.
                    if (actualCueDelayMs < 0) {
                        Log.w(TAG, "Negative actual cue delay: $actualCueDelayMs ms. Skipping.")
                        return@forEach
                    }

                    // Create the new Cue
                    val newCue = Cue(
                        cueDateRangeId = spliceData.eventId,
                        cueParsingTime = cueParsingTimestamp,
                        startDelay = actualCueDelayMs,
                        cueDuration = spliceData.duration,
                        scteUpid = spliceData.uniqueProgramId.toString(),
                        availNumber = spliceData.availNumber,
                        scteType = ScteType.OATCLS,
                        originalManifestLines = tagsListManifest,
                        isUsing = false
                    )

                    // Cues keep their tags' manifest order; each holds the caller's tag list
                    // itself, where the DATERANGE parser stores a copy.
                    cuesForOatclsTags.add(newCue)
                    Log.i(TAG, "Added EXT-OATCLS-SCTE35 Cue: $newCue")
                } else {
                    Log.e(TAG, "EXT-OATCLS-SCTE35 data invalid or not allowed for: $tag. " +
                               "UPID: ${spliceData?.uniqueProgramId}, OON: ${spliceData?.outOfNetworkIndicator}")
                }
            }
        }

        if (cuesForOatclsTags.isEmpty()) {
            Log.i(TAG, "No #EXT-OATCLS-SCTE35 tags were successfully processed or found meeting criteria.")
        }
        // An empty list, never null, is returned when no tag qualifies.
        return cuesForOatclsTags
    }

}
