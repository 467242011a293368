/*
 * Milestone that carries its own start timestamp, which DefaultTimeMilestoneMeasurer uses in place
 * of the current time.
 */
package com.dorsaren.core.metrics.milestones

interface DelayedTimeMilestone : TimeMilestone {
    val timestamp: Long
}
