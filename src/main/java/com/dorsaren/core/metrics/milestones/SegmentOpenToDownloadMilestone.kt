/*
 * Delayed milestone keyed by segment id; its start time is the timestamp passed in, which is 0
 * when omitted.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

class SegmentOpenToDownloadMilestone(
    private val segmentId: SegmentId,
    override val timestamp: Long = 0L,
) : DelayedTimeMilestone {
    override val key: String
        get() = "Segment.Open.Download.$segmentId"
}
