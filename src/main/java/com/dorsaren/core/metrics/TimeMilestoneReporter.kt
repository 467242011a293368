/*
 * Functional interface that receives a milestone together with its measured time value.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone

fun interface TimeMilestoneReporter {
    fun report(timeMilestone: TimeMilestone, time: Long)
}
