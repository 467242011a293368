/*
 * Carries the outcome of one segment download in JSON form and converts it into the core
 * SegmentStatResult. targetId is the only property with a default value (an empty string), and
 * skippedPdnSize is the only nullable property. mode arrives as a plain integer and becomes a
 * PeeringMode entry only during conversion.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentStatResult

@JsonClass(generateAdapter = true)
data class SegmentStatResultDto (
    val skippedPdnSize: Long?,

    val flags: Long,

    val active: Boolean,

    val haves: Int,

    val swarmSize: Int,

    val swarmSizeTotal: Int,

    val segmentId: String,

    val sourceId: String,

    val targetId: String = "",

    val waitTimeout: Long,

    val downloadTimeout: Long,

    val size: Long,

    val connected: Boolean,

    val mode: Int
) {

    /**
     * Every field is copied unchanged except mode, which is used as an index into
     * PeeringMode.entries after clamping to the valid indices. For example, -1 becomes the first
     * entry, and any value past the last index becomes the last entry.
     */
    fun toSegmentStatResult(): SegmentStatResult {
        return SegmentStatResult(
          segmentId = segmentId,
          sourceId = sourceId,
          targetId = targetId,
          waitTimeout = waitTimeout,
          downloadTimeout = downloadTimeout,
          size = size,
          connected = connected,
          // Out-of-range modes are clamped to a valid entry
          mode = PeeringMode.entries[mode.coerceIn(PeeringMode.entries.indices)],
          skippedPdnSize = skippedPdnSize,
          flags = flags,
          active = active,
          haves = haves,
          swarmSize = swarmSize,
          swarmSizeTotal = swarmSizeTotal
        )
    }
}
