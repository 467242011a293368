/*
 * Milestone whose key is Segment.Download.CDN followed by the segment id, one per segment.
 */
package com.dorsaren.core.metrics.milestones

import com.dorsaren.core.SegmentId

class SegmentDownloadCdnMilestone(private val segmentId: SegmentId) : TimeMilestone {
    override val key: String
        get() = "Segment.Download.CDN.$segmentId"
}
