/*
 * Turns #EXT-X-CUE-OUT tags in an HLS media playlist into Cue objects whose start delay is
 * measured from the player's current manifest position. parse makes two passes over the same
 * lines. The first pass finds the first parseable #EXT-X-PROGRAM-DATE-TIME as a wall-clock
 * reference, and returns an empty list if there is none. The second pass sums #EXTINF durations
 * and emits a cue at the first segment that follows a CUE-OUT tag.
 */
package dat.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList

class HlsXCueOutCueParser {

	companion object {
		private const val TAG = "HlsXCueOutCue_dat_"
		private const val EXT_X_CUE_OUT_PREFIX = "#EXT-X-CUE-OUT:"
		private const val EXTINF_PREFIX = "#EXTINF:"
		private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
	}
	
	fun parse(
		manifestAsList: List<String>,
		playerManifestPosition: Long,
		cueParsingTimestamp: Long
	): LinkedList<Cue> {
		val cuesList = LinkedList<Cue>()
		
		var pdtEpochMs: Long? = null
		
		for (line in manifestAsList) {
			if (!line.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) continue
			
			val pdtString = line.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX)
			// A tag that fails to parse leaves this null, so the search moves on to the next tag.
			pdtEpochMs = HlsParserUtils.parsePdtToEpochMsInternal(pdtString, TAG)
			
			// Default - first valid #EXT-X-PROGRAM-DATE-TIME tag in manifest
			if (pdtEpochMs != null) {
				break
			}
		}
		
		val referenceWallClockTimeMs = pdtEpochMs
		if (referenceWallClockTimeMs == null) {
			Log.e(TAG, "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points.")
			return cuesList
		}
		
		// Both delay terms include the reference, so it cancels out: the delay is simply the
		// accumulated segment time minus playerManifestPosition.
		val playerWallClockPositionMs = referenceWallClockTimeMs + playerManifestPosition
		
		var accumulatedDurationMs = 0L
		var currentCueOutTag: String? = null
		
		for (line in manifestAsList) {
			if (line.startsWith(EXT_X_CUE_OUT_PREFIX)) {
				// Only the latest CUE-OUT seen before the next #EXTINF is kept.
				currentCueOutTag = line
				continue
			}
			
			if (line.startsWith(EXTINF_PREFIX)) {
				val currentSegmentDurationMs = try {
					(line.substringAfter(EXTINF_PREFIX).split(",")[0].trim().toDouble() * 1000).toLong()
				} catch (e: Exception) {
					Log.w(TAG, "Failed to parse #EXTINF duration from tag: $line", e)
					// An unparsable duration counts as zero, so every later cue delay is short by
					// that segment.
					0L
				}
				
				if (currentCueOutTag != null) {
					try {
						// For example, segments of 6 s and 6 s above the tag give 12000; with a
						// player position of 5000 the delay is 7000 ms. A cue behind the playhead
						// comes out negative and is dropped.
						val actualCueDelay = referenceWallClockTimeMs + accumulatedDurationMs - playerWallClockPositionMs
						
						if (actualCueDelay < 0) {
							Log.w(TAG, "Negative actual cue delay for CUE-OUT: $actualCueDelay ms. Skipping.")
						} else {
							// The text after DURATION= must be a whole number of seconds, so
							// "DURATION=30" gives 30000. A decimal value or a missing attribute
							// throws and lands in the catch below, and no cue is built.
							val cueDurationMs = currentCueOutTag.substringAfter("DURATION=").trim().toLong() * 1000
							// The id depends only on the duration, so two 30 s breaks both get
							// "cue-out-30000".
							val cueId = generateCueId(cueDurationMs)
							val cue = Cue(
								cueDateRangeId = cueId,
								cueParsingTime = cueParsingTimestamp,
								startDelay = actualCueDelay,
								cueDuration = cueDurationMs,
								scteUpid = "0",
								availNumber = 0,
								scteType = ScteType.EXT_X_CUE_OUT,
								originalManifestLines = arrayListOf(currentCueOutTag),
								isUsing = false
							)
							
							cuesList.add(cue)
						}
					} catch (e: Exception) {
						Log.e(TAG, "Failed to parse CUE-OUT tag: $currentCueOutTag", e)
					}
					// This is cleared whether or not the cue was built, so each CUE-OUT is used at
					// most once.
					currentCueOutTag = null
				}
				
				// The duration is added after the cue check, so the segment right after the tag is
				// not counted in its own delay.
				accumulatedDurationMs += currentSegmentDurationMs
			}
		}
		
		return cuesList
	}
	
	private fun generateCueId(duration: Long) = "cue-out-$duration"
}
