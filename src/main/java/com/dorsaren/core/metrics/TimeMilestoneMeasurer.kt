/*
 * Contract for starting and stopping the time measurement of a milestone.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone

interface TimeMilestoneMeasurer {
    fun startMeasure(timeMilestone: TimeMilestone)
    fun stopMeasure(timeMilestone: TimeMilestone)
}
