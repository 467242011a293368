/*
 * Measurer whose start and stop calls do nothing, so no milestone is ever timed or reported.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone

object DummyTimeMilestoneMeasurer : TimeMilestoneMeasurer {
    override fun startMeasure(timeMilestone: TimeMilestone) = Unit
    override fun stopMeasure(timeMilestone: TimeMilestone) = Unit
}
