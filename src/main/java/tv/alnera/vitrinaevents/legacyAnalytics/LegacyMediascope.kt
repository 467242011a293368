/*
 * Builds one GET URL per event from the channel's template and sends it through OkHttp. A
 * self-rescheduling Runnable on the main thread drives the heartbeat. startSendEvents opens a
 * session by sending start and scheduling the first heartbeat 30 s later. eventContentEnd sends
 * stop and cancels the heartbeat. dispose only cancels and forgets the channel, without sending
 * stop. setTechData supplies the user and device fields.
 */
package tv.alnera.vitrinaevents.legacyAnalytics

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.getEventTimeStamp
import tv.alnera.vitrinaevents.utils.withBackend
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.TechDataValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.netwoking.okhttp.ValvoroOkHttpClient

private const val TAG = "legacyMediascope"
private const val HEARTBEAT_PERIOD_MS = 30_000L

// Event codes: stop, start, heartbeat.
private const val VIEW_STOP = 0
private const val VIEW_START = 1
private const val VIEW_HEARTBEAT = 2

/**
 * The channel's own Mediascope counter: its legacyMediascopeEventsUrl is a template whose
 * {{NAME}} placeholders are filled per event; start, a heartbeat every 30 seconds while playing,
 * and stop at the end of content.
 */
internal class LegacyMediascope {

    private val okHttpClient = ValvoroOkHttpClient.get()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly the pending heartbeat.
     */
    private val heartbeat = Runnable { sendHeartbeat() }

    private var techData: TechDataValvoroTv? = null
    private var channelData: ChannelData? = null
    private var player: ExoPlayer? = null
    private var isStarted = false

    fun setTechData(techData: TechDataValvoroTv) {
        this.techData = techData
    }

    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    fun startSendEvents(channelData: ChannelData, player: ExoPlayer?) {
        // This runs while channelData still holds the old channel, so its stop goes to the old
        // channel's URL. It also clears isStarted, so a start for the new channel follows below.
        // Calling again for the same channel only swaps the player and sends nothing.
        if (isStarted && this.channelData?.channelId != channelData.channelId) eventContentEnd()
        this.channelData = channelData
        this.player = player
        if (!isStarted) {
            isStarted = true
            send(VIEW_START)
            handler.postDelayed(heartbeat, HEARTBEAT_PERIOD_MS)
        }
    }

    fun eventContentEnd() {
        handler.removeCallbacks(heartbeat)
        if (isStarted) send(VIEW_STOP)
        isStarted = false
    }

    fun dispose() {
        handler.removeCallbacks(heartbeat)
        isStarted = false
        channelData = null
    }

    private fun sendHeartbeat() {
        // The != false check also sends when no player is set; only a player known to be paused
        // skips a beat. The beat is rescheduled either way, so the cycle carries on through
        // pauses.
        if (player?.isPlaying != false) send(VIEW_HEARTBEAT)
        handler.postDelayed(heartbeat, HEARTBEAT_PERIOD_MS)
    }

    private fun send(view: Int) {
        // Without a template, or with an empty one, the event is dropped without a log.
        val template = channelData?.legacyMediascopeEventsUrl?.takeIf { it.isNotEmpty() } ?: return
        val values = mapOf(
            "VIEW" to view.toString(),
            "CHANNEL_ID" to (channelData?.channelId ?: ""),
            "UID" to (techData?.uid ?: ""),
            "HARD_ID" to (techData?.hardId ?: ""),
            "APPLICATION_ID" to (techData?.packageName ?: ""),
            "EVENT_TS" to getEventTimeStamp().toString(),
        )
        // Placeholder names are upper-cased before lookup, so {{uid}} and {{UID}} both take the
        // uid, and unknown names become empty. For example, v={{VIEW}} becomes v=1 for a start.
        val url = Regex("\\{\\{([A-Za-z0-9_]*)\\}\\}").replace(template) { values[it.groupValues[1].uppercase()] ?: "" }
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; that
        // event is logged and dropped.
        val request = try {
            Request.Builder().url(withBackend(url)).build()
        } catch (e: IllegalArgumentException) {
            LogD.e(TAG, "send $url: ${e.message}")
            return
        }
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogD.e(TAG, "send $url: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is never read; closing the response releases its connection.
                response.close()
            }
        })
    }
}
