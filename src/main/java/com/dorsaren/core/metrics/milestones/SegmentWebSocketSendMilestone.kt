/*
 * Milestone whose key is Segment.WebSocket.Send followed by the segment id.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

class SegmentWebSocketSendMilestone(
    private val segmentId: SegmentId,
) : TimeMilestone {
    override val key: String
        get() = "Segment.WebSocket.Send.$segmentId"
}
