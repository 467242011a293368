package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import dat.sdk.library.configurator.DatConfiguration
import alnera.ru.scte35.decoder.Scte35DecoderSimplified
import alnera.ru.scte35.decoder.model.SpliceInfoSection
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

// Matches a trailing UTC offset written without a colon, e.g. "+0200".
private val OFFSET_WITHOUT_COLON_PATTERN: Pattern = Pattern.compile("""([+\-])(\d{2})(\d{2})$""")

object HlsParserUtils {

    private const val TAG = "HlsParserUtils_dat_"

    const val OUT_OF_NETWORK = 1
    const val IN_NETWORK = 0
    const val INCORRECT_VALUE = -1

    /**
     * Internal utility to parse PDT string to Epoch MS.
     * A trailing offset without a colon (e.g. "+0200") is rewritten to "+02:00"
     * before parsing with Instant.parse.
     *
     * @param pdtString The #EXT-X-PROGRAM-DATE-TIME string.
     * @return Epoch time in milliseconds, or null if parsing fails.
     */
    fun parsePdtToEpochMsInternal(pdtString: String, logTag: String = TAG): Long? {
        var processedPdtString = pdtString

        // Offsets with a colon and "Z" forms pass through unchanged; only a trailing four-digit
        // offset is rewritten.
        if (!processedPdtString.endsWith("Z", ignoreCase = true)) {
            val matcher = OFFSET_WITHOUT_COLON_PATTERN.matcher(processedPdtString)
            // The match must sit at the very end so digits inside the date or time are never taken
            // as an offset.
            if (matcher.find() && matcher.end() == processedPdtString.length) {
                // Replaces the last five characters, e.g. "...12:00:00+0200" becomes
                // "...12:00:00+02:00".
                processedPdtString = processedPdtString.substring(0, processedPdtString.length - 5) +
                        matcher.group(1) + matcher.group(2) + ":" + matcher.group(3)
                Log.d(logTag, "Modified PDT string for Instant.parse: '$pdtString' -> '$processedPdtString'")
            }
        }

        return try {
            Instant.parse(processedPdtString).toEpochMilli()
        } catch (e: DateTimeParseException) {
            Log.e(logTag, "Failed to parse PDT string '$processedPdtString' (original: '$pdtString') with Instant.parse: ${e.message}")
            null
        }
    }

    /**
     * Checks SCTE-35 UPID against configuration settings.
     *
     * @param upid The SCTE-35 Unique Program ID.
     * @return True if the UPID is allowed by the current configuration, false otherwise.
     */
    fun upidAllowed(upid: Int): Boolean {
        // UPID 0 is accepted when either midroll type is enabled; a configured UPID passes only
        // when its own midroll flag is on.
        return (upid == DatConfiguration.getUpidFed() && DatConfiguration.isMidrollFed()) ||
                (upid == DatConfiguration.getUpidReg() && DatConfiguration.isMidrollReg()) ||
                (upid == 0 && (DatConfiguration.isMidrollFed() || DatConfiguration.isMidrollReg()))
    }

   fun processScte35Data(
        tagLine: String,
        sctePrefix: String
    ): SpliceInfoData? {
        // The payload runs from after the prefix to the first comma, or to the end of the line if
        // there is none.
        val base64Part = tagLine.substringAfter(sctePrefix, "") // Return empty string if prefix not found
        if (base64Part.isEmpty()) {
            Log.w(TAG, "SCTE prefix '$sctePrefix' not found or no data after it in tag: $tagLine")
            return null
        }

        val sctePartStr = base64Part.substringBefore(",", base64Part) // base64Part if no comma

        if (sctePartStr.isBlank()) {
            Log.w(TAG, "Extracted SCTE35 string is blank for prefix '$sctePrefix': $tagLine")
            return null
        }

        // Any decoding or population failure yields null, so callers treat the tag as invalid
        // instead of failing the whole parse.
        return try {
            val spliceInfoSection: SpliceInfoSection = Scte35DecoderSimplified.base64Decode(sctePartStr)
            val spliceData = SpliceInfoData()
            spliceData.populateFromSpliceInfoSection(spliceInfoSection)
            spliceData
        } catch (e: Exception) {
            Log.e(TAG, "Error decoding or populating SCTE35 data: $sctePartStr from line: $tagLine", e)
            null
        }

    }
}
