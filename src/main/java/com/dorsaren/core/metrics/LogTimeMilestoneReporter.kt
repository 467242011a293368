/*
 * Reports a milestone by logging its key and measured time at debug level, in the form key:time.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.utils.logDebug

object LogTimeMilestoneReporter : TimeMilestoneReporter {
    override fun report(timeMilestone: TimeMilestone, time: Long) {
        logDebug { "${timeMilestone.key}:$time" }
    }
}
