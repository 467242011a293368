/*
 * Builds Cue objects from #EXT-X-SCTE35 tags in an HLS playlist. Each cue's delay is the summed
 * #EXTINF durations above the tag minus the player's manifest position, with no wall-clock
 * reference. The CUE payload is decoded by HlsParserUtils.processScte35Data. Only payloads whose
 * UPID passes upidAllowed and whose out-of-network indicator is 1 become cues.
 */
package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList

class HlsXScte35CueParser {
	
	companion object {
		private const val TAG = "XScteParser_dat_"
		private const val EXT_X_SCTE35_PREFIX = "#EXT-X-SCTE35:"
		private const val CUE_ATTR = "CUE="
		private const val EXTINF_PREFIX = "#EXTINF:"
		private const val OUT_OF_NETWORK = 1
	}
	
	fun parse(
		manifestAsList: List<String>,
		playerManifestPosition: Long,
		cueParsingTimestamp: Long
	): LinkedList<Cue> {
		val cuesList = LinkedList<Cue>()
		
		var previousSegmentsDurationMs = 0.0
		
		for (line in manifestAsList) {
			if (line.startsWith(EXTINF_PREFIX)) {
				try {
					val lengthInSeconds = line.substringAfter(EXTINF_PREFIX).split(",")[0].toDouble()
					// A failed parse adds nothing, so later delays are short by that segment.
					previousSegmentsDurationMs += lengthInSeconds * 1000
				} catch (e: Exception) {
					Log.w(TAG, "Failed to parse #EXTINF duration from tag: $line", e)
				}
				continue
			}
			
			if (line.startsWith(EXT_X_SCTE35_PREFIX)) {
				val params = line.substringAfter(EXT_X_SCTE35_PREFIX)
				// This splits only on commas followed by an even number of quotes, that is, commas
				// outside quoted values, so a quoted CUE value containing commas stays whole.
				val attributes = params.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)".toRegex())
					.map { it.trim() } // Trim whitespace from each part
				val cueAttribute = attributes.firstOrNull { it.startsWith(CUE_ATTR) }
					?.substringAfter(CUE_ATTR)
					?.removeSurrounding("\"")
				
				if (cueAttribute == null) {
					Log.w(TAG, "X-SCTE35 tag missing CUE attribute: $line. Skipping")
					continue
				}
				
				// The quotes were stripped above, so the CUE= prefix is put back before decoding.
				val scteData = HlsParserUtils.processScte35Data(CUE_ATTR + cueAttribute, CUE_ATTR)
				
				if (scteData != null && HlsParserUtils.upidAllowed(scteData.uniqueProgramId) && scteData.outOfNetworkIndicator == OUT_OF_NETWORK) {
					// For example, three 6 s segments above the tag with a position of 10000 give
					// 8000 ms; toLong truncates any fraction.
					val actualDelay = previousSegmentsDurationMs.toLong() - playerManifestPosition
					
					if (actualDelay < 0) {
						Log.w(TAG, "Negative actual cue delay: $actualDelay ms. Skipping.")
						continue
					}
					
					val realCue = Cue(
						cueDateRangeId = scteData.eventId,
						cueParsingTime = cueParsingTimestamp,
						startDelay = actualDelay,
						cueDuration = scteData.duration,
						scteUpid = scteData.uniqueProgramId.toString(),
						availNumber = scteData.availNumber,
						scteType = ScteType.EXT_X_SCTE35,
						originalManifestLines = manifestAsList.toList()
					)
					cuesList.add(realCue)
					Log.i(TAG, "Successfully created Cue for X-SCTE35: $realCue")
				} else {
					Log.w(TAG, "'$CUE_ATTR' data invalid or not allowed for: $line. UPID: ${scteData?.uniqueProgramId}, OON: ${scteData?.outOfNetworkIndicator}")
				}
			}
		}
		
		Log.d(TAG, "Finished parsing. Found ${cuesList.size} X-SCTE35 cues.")
		return cuesList
	}
}
