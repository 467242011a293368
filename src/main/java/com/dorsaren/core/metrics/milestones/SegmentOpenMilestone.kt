/*
 * Milestone keyed by the URL's path only, so URLs that differ only in host or query share one key.
 */
package com.dorsaren.core.metrics.milestones

import android.net.Uri

class SegmentOpenMilestone(val segmentUrl: Uri) : TimeMilestone {
    override val key: String
        get() = "Segment.Open.${segmentUrl.path}"
}
