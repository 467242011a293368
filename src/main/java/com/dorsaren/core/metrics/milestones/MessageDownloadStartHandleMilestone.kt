/*
 * Milestone keyed by request id, so each request gets its own pending start.
 */
package com.dorsaren.core.metrics.milestones

class MessageDownloadStartHandleMilestone(private val requestId: String) : TimeMilestone {
    override val key: String
        get() = "Message.Download.StartHandle.$requestId"
}
