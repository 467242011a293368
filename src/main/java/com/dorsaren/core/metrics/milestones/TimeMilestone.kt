/*
 * Base milestone type; its key identifies a measurement, and milestones with equal keys share one
 * pending start.
 */
package com.dorsaren.core.metrics.milestones

interface TimeMilestone {
    val key: String
}
