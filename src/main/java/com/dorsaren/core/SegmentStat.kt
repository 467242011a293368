/*
 * One statistics record joining a segment request, its result and timings.
 */
package com.dorsaren.core

data class SegmentStat(
    val timestamp: Long,
    val result: SegmentStatResult,
    val request: SegmentRequestData,
    val timings: RequestTimings
)
