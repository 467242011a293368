/*
 * Milestone whose key is Segment.Download.NODR followed by the segment id, kept apart from the CDN
 * key.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

class SegmentDownloadNodrMilestone(private val segmentId: SegmentId) : TimeMilestone {
    override val key: String
        get() = "Segment.Download.NODR.$segmentId"
}
