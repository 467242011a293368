/*
 * Passes ExoPlayer analytics callbacks straight on to a PlayerTracker. Load start, load completion
 * and load error go on with their LoadEventInfo and MediaLoadData, and a video input format change
 * goes on with a wall-clock timestamp. The listener keeps no state, and each callback becomes
 * exactly one tracker call.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.listeners

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.ralvofen.kinolenta.ui.player.analytics.rum.trackers.PlayerTracker
import java.io.IOException

/**
 * Maps ExoPlayer's load and video format callbacks to tracker calls.
 */
internal class LoadEventListener(
    private val tracker: PlayerTracker,
) : AnalyticsListener {

    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        tracker.handleLoadStarted(loadEventInfo, mediaLoadData)
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
    ) {
        tracker.handleLoadCompleted(loadEventInfo, mediaLoadData)
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        // wasCanceled is dropped, so a cancelled load reaches the tracker as an ordinary error
        // with its IOException.
        tracker.handleLoadError(loadEventInfo, mediaLoadData, error)
    }

    // The quality in playback is the video format the renderer takes.
    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        // The time is read with System.currentTimeMillis when the callback runs; the
        // elapsed-realtime clock in eventTime is not used.
        tracker.handleTracksChanged(format, System.currentTimeMillis())
    }
}
