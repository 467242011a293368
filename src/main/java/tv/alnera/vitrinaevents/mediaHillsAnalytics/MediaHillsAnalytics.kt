/*
 * Runs a single heartbeat loop on the main thread. startSendEvents cancels any pending beat and
 * sends one at once, and each beat reschedules itself 30 s later until eventContentEnd. The
 * Valvoro flag and playback gate only the sending, not the loop. setStartData and setUserRegion
 * fill the fields each beat carries.
 */
package tv.alnera.vitrinaevents.mediaHillsAnalytics

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.vitrinaevents.utils.withBackend
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

private const val HEARTBEAT_PERIOD_MS = 30_000L

/**
 * Sends a MediaHills heartbeat for the channel on screen every 30 seconds while its player plays;
 * the count of heartbeats sent in the session goes out as hb. Nothing is sent until Valvoro is
 * activated.
 */
internal class MediaHillsAnalytics {

    private val reporter = MediaHillsAnalyticsReporter()
    private val handler = Handler(Looper.getMainLooper())
    private val heartbeat = Runnable { sendHeartbeat() }

    private var uid = ""
    private var isoRegion = ""
    private var packageName = ""
    private var deviceType = ""
    private var channelData: ChannelData? = null
    private var player: ExoPlayer? = null
    private var heartbeatCount = 0
    private var isValvoroActivate = false

    fun setStartData(uid: String, isoRegion: String?, packageName: String, isTv: Boolean, isTablet: Boolean, eventsUrl: String?) {
        this.uid = uid
        this.isoRegion = isoRegion ?: ""
        this.packageName = packageName
        // When both flags are true, the TV check wins and the type is "tv".
        deviceType = if (isTv) "tv" else if (isTablet) "tablet" else "mobile"
        setEventsUrl(eventsUrl)
    }

    fun setEventsUrl(eventsUrl: String?) {
        // A null URL becomes an empty string before withBackend is applied.
        reporter.setEventsUrl(withBackend(eventsUrl ?: ""))
    }

    fun setValvoroActivate(activateStatus: Boolean) {
        isValvoroActivate = activateStatus
    }

    fun setUserRegion(region: String) {
        isoRegion = region
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    fun startSendEvents(channelData: ChannelData, player: ExoPlayer) {
        // The count restarts only on a new channel id. After beats 1 to 3 on channel A, restarting
        // A sends hb 4 next; switching to B sends hb 1.
        if (this.channelData?.channelId != channelData.channelId) heartbeatCount = 0
        this.channelData = channelData
        this.player = player
        // Cancelling first keeps repeated starts from running two loops at once.
        handler.removeCallbacks(heartbeat)
        sendHeartbeat()
    }

    fun eventContentEnd() {
        handler.removeCallbacks(heartbeat)
    }

    private fun sendHeartbeat() {
        val channel = channelData ?: return
        // A null player sends nothing here. The count only grows when a beat goes out, so hb
        // counts sent beats.
        if (isValvoroActivate && player?.isPlaying == true) {
            heartbeatCount++
            reporter.sendHeartbeat(
                MediaHillsData(
                    mhUserId = uid,
                    mhApp = packageName,
                    dtype = deviceType,
                    tvChannel = channel.channelName,
                    hb = heartbeatCount.toString(),
                    locationId = isoRegion,
                )
            )
        }
        // The beat is rescheduled even when skipped, so sending resumes once the player plays or
        // Valvoro is activated.
        handler.postDelayed(heartbeat, HEARTBEAT_PERIOD_MS)
    }
}
