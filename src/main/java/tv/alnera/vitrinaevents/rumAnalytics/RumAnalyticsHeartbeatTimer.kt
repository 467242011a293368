/*
 * Runs once per heartbeat period; when it finishes it sends a heartbeat and asks RumAnalytics to
 * start the next timer, so heartbeats keep repeating.
 */
package tv.alnera.vitrinaevents.rumAnalytics

import android.os.CountDownTimer

internal class RumAnalyticsHeartbeatTimer(private val analytics: RumAnalytics, millisInFuture: Long, countDownInterval: Long): CountDownTimer(
    millisInFuture,
    countDownInterval
) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        analytics.eventHeartbeat()
        analytics.startHeartbeatTimer()
    }
}
