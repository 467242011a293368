/*
 * Holds the dotted bridge method names as compile-time String constants, so each name is written
 * once and reused wherever a message's method field is set or compared.
 */
package com.dorsaren.core.webview

internal object JsMethods {
    const val PEER_CLOSE = "peer.close"
    const val PEER_OPEN = "peer.open"
    const val SEGMENT_OPEN = "segment.open"
    const val SEGMENT_DOWNLOAD = "segment.download"
    const val SEGMENT_PAYLOAD = "segment.payload"
    /**
     * SEGMENT_PAYLOAD_GET begins with SEGMENT_PAYLOAD, so a prefix test on SEGMENT_PAYLOAD would
     * also match it; compare whole names.
     */
    const val SEGMENT_PAYLOAD_GET = "segment.payload.get"
    const val CONFIG = "config"
    const val CONNECTION_ID_GET = "connectionId.get"
    const val BUFFER_SIZE_GET = "bufferSize.get"
    const val SEGMENT_CLOSE = "segment.close"
    const val SEGMENT_STAT = "segment.stat"
    const val SEGMENT_STAT_TOTALS = "segment.stat.totals"
    const val SEGMENT_STAT_DETAILS = "segment.stat.details"
    const val SEGMENT_STAT_UPLOAD = "segment.stat.upload"
    const val PEERING_MODE_GET = "peeringMode.get"
    const val PEERING_MODE_SET = "peeringMode.set"
}
