/*
 * Describes one segment request: address, quality, type, duration, buffer size and timeout.
 */
package com.dorsaren.core

data class SegmentRequestData(
    val url: String, // Full URL
    val uri: String, // Only URI
    val quality: SegmentQuality,
    val type: SegmentType,
    val duration: Long,
    val bufferSize: Float,
    val timeout: Long,
)
