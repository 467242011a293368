/*
 * Turns manifest data into Cue objects. For HLS, findCueInTags picks one tag format by a fixed
 * priority and hands the whole tag list to that format's parser. For DASH, findCueInDash decodes
 * the Base64 SCTE-35 event and works out how long until the event starts. Both entry points are
 * static for Java callers, and all calls share the same parser instances.
 */
package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject
import dat.sdk.library.common.logs.NLog
import alnera.ru.scte35.decoder.exception.DecodingException
import alnera.ru.scte35.decoder.Scte35DecoderSimplified
import alnera.ru.scte35.decoder.model.SpliceInfoSection
import java.util.LinkedList

object CueParser {

    private const val TAG = "KotlinCueParser_dat_"
    private const val EXT_X_DATERANGE_PREFIX = "#EXT-X-DATERANGE:"
    private const val EXT_X_SCTE35_PREFIX = "#EXT-X-SCTE35:"
    private const val EXT_OATCLS_SCTE35_PREFIX = "#EXT-OATCLS-SCTE35:"
    private const val EXT_X_CUE_OUT_PREFIX = "#EXT-X-CUE-OUT:"

    /**
     * These instances live for the whole process and are reused on every call.
     */
    private val hlsDateRangeCueParser = HlsDateRangeCueParser()
    private val hlsXScte35CueParser = HlsXScte35CueParser()
    private val hlsOatclsScte35CueParser = HlsOatclsScte35CueParser()
    private val hlsXCueOutCueParser = HlsXCueOutCueParser()

    /**
     * Each loop scans the full list for one prefix, so the priority is DATERANGE, then X-SCTE35,
     * then OATCLS, then CUE-OUT. Only the first format found is parsed. For example, a list
     * holding both #EXT-X-SCTE35 and #EXT-X-CUE-OUT lines goes to HlsXScte35CueParser alone, and
     * its CUE-OUT lines are passed along but not handled here.
     */
    @JvmStatic
    fun findCueInTags(tagsListManifest: ArrayList<String>, playerManifestPosition: Long, cueParsingTimestamp: Long): LinkedList<Cue> {
        NLog.printAdsLog("tagsListManifest = $tagsListManifest, playerManifestPosition = $playerManifestPosition")
        for (tagLine in tagsListManifest) {
            if (tagLine.startsWith(EXT_X_DATERANGE_PREFIX)) {
                Log.i(TAG, "#EXT-X-DATERANGE: tag detected. Delegating to HlsDateRangeCueParser.")
                return hlsDateRangeCueParser.parse(tagsListManifest, playerManifestPosition, cueParsingTimestamp)
            }
        }
        for (tagLine in tagsListManifest) {
            if (tagLine.startsWith(EXT_X_SCTE35_PREFIX)) {
                Log.i(TAG, "#EXT-X-SCTE35: tag detected. Delegating to HlsXScte35CueParser.")
                return hlsXScte35CueParser.parse(tagsListManifest, playerManifestPosition, cueParsingTimestamp)
            }
        }
        for (tagLine in tagsListManifest) {
            if (tagLine.startsWith(EXT_OATCLS_SCTE35_PREFIX)) {
                Log.i(TAG, "#EXT-OATCLS-SCTE35: tag detected. Delegating to HlsOatclsScte35CueParser.")
                return hlsOatclsScte35CueParser.parse(tagsListManifest, playerManifestPosition, cueParsingTimestamp)
            }
        }

        for (tagLine in tagsListManifest) {
            if (tagLine.startsWith(EXT_X_CUE_OUT_PREFIX)) {
                Log.i(TAG, "#EXT-X-CUE-OUT: tag detected. Delegating to hlsXCueOutCueParser.")
                return hlsXCueOutCueParser.parse(tagsListManifest, playerManifestPosition, cueParsingTimestamp)
            }
        }
        // Reached for an empty list or one with none of the four prefixes.
        return LinkedList()
    }

    @JvmStatic
    fun findCueInDash(dashDataObject: DashDataObject): Cue? {
        // The parse time is the wall clock, not a player or manifest time.
        val cueParsingTimestamp = System.currentTimeMillis()
        Log.i(TAG, "Parsing DASH cue: ID=${dashDataObject.id}, EventMessage=${dashDataObject.eventMessage}")

        try {
            val spliceInfoSection: SpliceInfoSection = Scte35DecoderSimplified.base64Decode(dashDataObject.eventMessage)
            // Without a splice insert section, UPID and avail number fall back to -1, and the UPID
            // is stored as the string "-1".
            val scteUpid = spliceInfoSection.spliceInsert?.uniqueProgramID ?: -1
            val availNumber = spliceInfoSection.spliceInsert?.availNum ?: -1

            // Presentation Time = timeShift + event@presentationTime / event@timescale, all in milliseconds

            val timeShiftMs = if (dashDataObject.timeShiftMs > 0) dashDataObject.timeShiftMs else 0L
            val presentationTimeInTimescaleUnits = dashDataObject.presentationTimes // This is 'event@presentationTime'
            val timescale = dashDataObject.timescale // This is 'event@timescale'

            // Stays 0 when the timescale is zero or negative, so the cue time then rests on
            // timeShift alone, after timeShift has been clamped to at least 0.
            var presentationTimeMs = 0L
            // Multiplying before dividing keeps sub-second precision: 135000 units at timescale
            // 90000 gives 135000000 / 90000 = 1500 ms. Integer division drops any remainder.
            if (timescale > 0) {
                // Convert event@presentationTime from timescale units to milliseconds
                presentationTimeMs = (presentationTimeInTimescaleUnits * 1000) / timescale
            } else {
                Log.i(TAG, "Timescale is zero or negative for DASH cue ID=${dashDataObject.id}. Cannot calculate presentation time correctly.")
                // presentationTimeMs remains 0 if timescale is invalid
            }

            // Sum of timeShift and presentationTimeMs gives the Presentation Time in DASH timeline (milliseconds)
            val totalPtsTimeMs = timeShiftMs + presentationTimeMs

            // Worked case: totalPts 61500, publishTime 50000 and position 10000 give a delay of
            // 61500 - 60000 = 1500 ms. A negative delay means the event start lies before that
            // point.
            val publishTimeMs = dashDataObject.publishTimeMs
            val currentPositionMs = dashDataObject.currentPosition

            // Delay of the cue relative to 'publishTimeMs + currentPositionMs'
            val startDelayMs = totalPtsTimeMs - (publishTimeMs + currentPositionMs)

            Log.i(TAG, "DASH Cue: ID=${dashDataObject.id}, UPID=$scteUpid, AvailNum=$availNumber, Duration=${dashDataObject.duration}ms, Delay=${startDelayMs}ms")

            return Cue(
                dashDataObject.id.toString(),
                cueParsingTimestamp,
                startDelayMs,
                dashDataObject.duration,
                scteUpid.toString(),
                availNumber,
                ScteType.DASH,
                arrayListOf(dashDataObject.eventMessage),
                false
            )
        } catch (e: DecodingException) {
            // Decoding failures get their own message, and every other exception falls through to
            // the generic branch, yet the caller sees null in both cases.
            Log.e(TAG, "Failed to decode SCTE35 from DASH eventMessage for ID=${dashDataObject.id}: ${e.message}")
            return null
        } catch (e: Exception) {
            Log.e(TAG, "Generic error parsing DASH cue ID=${dashDataObject.id}: ${e.message}")
            return null
        }
    }

}
