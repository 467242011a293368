package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder

import com.google.android.exoplayer2.source.hls.HlsManifest

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import alnera.ru.scte35.decoder.Scte35Decoder
import alnera.ru.scte35.decoder.model.SpliceInfoSection

import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.getCueTypeByUPID
import ru.alnera.ads.utils.AdsLogger

private const val ID = "ID="
private const val CUE_OUT_YES = "CUE-OUT=YES"
private const val CUE = ":CUE="
private const val START_DATE = "START-DATE="
/**
 * START-DATE values are read up to whole seconds; any fraction or offset after that is outside
 * this pattern.
 */
private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
private const val SCTE35_OUT = "SCTE35-OUT="
private const val PLANNED_DURATION = "PLANNED-DURATION="
private const val EXTINF = "EXTINF"
/**
 * Cue markers may arrive as SCTE35, DATERANGE or OATCLS tags, so each tag form has its own prefix.
 */
private const val EXT_X_SCTE35 = "#EXT-X-SCTE35"
private const val EXT_X_DATERANGE = "#EXT-X-DATERANGE"
private const val EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35"
private const val EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME"
private const val SCTE35_IN = "SCTE35-IN="
private const val END_DATE = "END-DATE="
private const val HEX_PREFIX = "0x"
private const val TICKS_PER_MS = 90L

/**
 * Reads the ad break cues of an HLS media playlist: DATERANGE tags with SCTE35-OUT (the start,
 * with PLANNED-DURATION) and SCTE35-IN or END-DATE (the end), and #EXT-X-SCTE35 tags with
 * CUE-OUT=YES. The splice is decoded to tell whose break it is (its UPID). Times are epoch
 * milliseconds on the stream's clock (#EXT-X-PROGRAM-DATE-TIME); the player's position in the
 * window gives the moment on that clock that is on screen now.
 */
internal class CueFinder(private val isVmap: Boolean) {

    private val decoder = Scte35Decoder(false)

    private fun parseDate(value: String): Long? = try {
        SimpleDateFormat(DATE_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(value.trim().removeSurrounding("\"").take(DATE_FORMAT.length - 2))?.time
    } catch (e: Exception) {
        null
    }

    private fun attribute(tag: String, name: String): String? {
        val start = tag.indexOf(name).takeIf { it >= 0 } ?: return null
        val rest = tag.substring(start + name.length)
        return if (rest.startsWith("\"")) {
            rest.drop(1).substringBefore("\"")
        } else {
            rest.substringBefore(",")
        }
    }

    /**
     * A splice is written as hex ("0xFC30...") in DATERANGE and as base64 in the other tags.
     */
    private fun decode(splice: String): SpliceInfoSection? = try {
        if (splice.startsWith(HEX_PREFIX, ignoreCase = true)) {
            val hex = splice.substring(HEX_PREFIX.length)
            decoder.decode(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })
        } else {
            decoder.base64Decode(splice)
        }
    } catch (e: Exception) {
        AdsLogger.e("ads_cue_finder", "SCTE-35 не разобран: ${e.message}")
        null
    }

    private fun SpliceInfoSection.upid(): Int = spliceInsert?.uniqueProgramID ?: 0

    private fun SpliceInfoSection.durationMs(): Long =
        spliceInsert?.breakDuration?.duration?.div(TICKS_PER_MS) ?: 0L

    /**
     * The stream time on screen now and how far it is behind the live edge.
     */
    private fun clock(manifest: HlsManifest, positionMs: Long): Pair<Long, Long> {
        val playlist = manifest.mediaPlaylist
        if (!playlist.hasProgramDateTime) return System.currentTimeMillis() to 0L
        val startMs = playlist.startTimeUs / 1000
        val nowMs = startMs + positionMs
        val edgeMs = startMs + playlist.durationUs / 1000
        return nowMs to (edgeMs - nowMs).coerceAtLeast(0L)
    }

    /**
     * The time each tag stands at: the last #EXT-X-PROGRAM-DATE-TIME before it plus the segments
     * listed since.
     */
    private fun tagTimes(tags: List<String>): List<Long?> {
        var time: Long? = null
        return tags.map { tag ->
            when {
                tag.startsWith(EXT_X_PROGRAM_DATE_TIME) -> time = parseDate(tag.substringAfter(":"))
                tag.startsWith("#$EXTINF") -> time = time?.plus(
                    ((tag.substringAfter(":").substringBefore(",").toDoubleOrNull() ?: 0.0) * 1000).toLong()
                )
            }
            time
        }
    }

    /**
     * The latest break start the playlist lists, or null.
     */
    suspend fun findCue(manifest: HlsManifest?, currentSeconds: Long): Cue? {
        manifest ?: return null
        val tags = manifest.mediaPlaylist.tags
        val (nowMs, lagMs) = clock(manifest, currentSeconds)
        val times = tagTimes(tags)

        for (i in tags.indices.reversed()) {
            val tag = tags[i]
            if (tag.startsWith(EXT_X_DATERANGE) && tag.contains(SCTE35_OUT) && tag.contains(START_DATE)) {
                val startMs = attribute(tag, START_DATE)?.let { parseDate(it) } ?: continue
                val splice = attribute(tag, SCTE35_OUT)?.let { decode(it) }
                val durationMs = attribute(tag, PLANNED_DURATION)?.toDoubleOrNull()?.times(1000)?.toLong()
                    ?: splice?.durationMs() ?: 0L
                return Cue(
                    cueType = (splice?.upid() ?: 0).getCueTypeByUPID(),
                    cueId = attribute(tag, ID).orEmpty(),
                    delayToStart = startMs - nowMs,
                    cueDuration = durationMs,
                    startProgramTime = startMs,
                    playerLagMs = lagMs
                )
            }
            if ((tag.startsWith(EXT_X_SCTE35) || tag.startsWith(EXT_OATCLS_SCTE35)) &&
                (tag.contains(CUE_OUT_YES) || tag.startsWith(EXT_OATCLS_SCTE35))
            ) {
                val startMs = times[i] ?: continue
                val splice = (attribute(tag, CUE.drop(1)) ?: tag.substringAfter(":")).let { decode(it) }
                return Cue(
                    cueType = (splice?.upid() ?: 0).getCueTypeByUPID(),
                    cueId = attribute(tag, ID) ?: splice?.spliceInsert?.spliceEventID?.toString().orEmpty(),
                    delayToStart = startMs - nowMs,
                    cueDuration = splice?.durationMs() ?: 0L,
                    startProgramTime = startMs,
                    playerLagMs = lagMs
                )
            }
        }
        if (isVmap) AdsLogger.d("ads_cue_finder", "no cue in the playlist")
        return null
    }

    /**
     * The end of the break with this id: its END-DATE, the START-DATE of its SCTE35-IN tag, or its
     * start plus PLANNED-DURATION.
     */
    suspend fun findClosingTag(manifest: HlsManifest?, currentCueId: String): Long? {
        manifest ?: return null
        for (tag in manifest.mediaPlaylist.tags.reversed()) {
            if (!tag.startsWith(EXT_X_DATERANGE) || attribute(tag, ID) != currentCueId) continue
            attribute(tag, END_DATE)?.let { parseDate(it) }?.let { return it }
            val startMs = attribute(tag, START_DATE)?.let { parseDate(it) } ?: continue
            if (tag.contains(SCTE35_IN)) return startMs
            attribute(tag, PLANNED_DURATION)?.toDoubleOrNull()?.let { return startMs + (it * 1000).toLong() }
        }
        return null
    }
}
