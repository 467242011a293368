/*
 * Times milestones: start records a timestamp under the milestone's key in a concurrent map, and
 * stop removes that timestamp and reports the elapsed difference.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.DelayedTimeMilestone
import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.utils.Time
import java.util.concurrent.ConcurrentHashMap

class DefaultTimeMilestoneMeasurer(
    private val time: Time,
    private val reporter: TimeMilestoneReporter,
) : TimeMilestoneMeasurer {

    private val milestones = ConcurrentHashMap<String, Long>()

    override fun startMeasure(timeMilestone: TimeMilestone) {
        val timestamp = if (timeMilestone is DelayedTimeMilestone) {
            timeMilestone.timestamp
        } else {
            time.now()
        }
        milestones[timeMilestone.key] = timestamp
    }

    override fun stopMeasure(timeMilestone: TimeMilestone) {
        // Because of remove, each start is reported at most once, and a stop with no pending start
        // does nothing; for example, a start at 1000 and a stop at 1250 report 250.
        milestones.remove(timeMilestone.key)?.let { milestone ->
            val timeMsValue = time.now() - milestone
            reporter.report(timeMilestone, timeMsValue)
        }
    }
}
