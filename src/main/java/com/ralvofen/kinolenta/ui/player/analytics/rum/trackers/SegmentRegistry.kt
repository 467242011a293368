/*
 * Pairs segment download starts with their ends by URI, separately for each track type.
 * registerStart numbers each request, gives it a random requestId, and records its session id and
 * start time. consumeEnd removes those entries and builds a SegmentEnd with the elapsed time.
 * Index counters for VIDEO, AUDIO and OTHER run independently and restart only on reset.
 */
package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

import java.util.EnumMap
import java.util.HashMap
import java.util.UUID

/**
 * Телеметрия на сегментах.
 * Подсчитывает индексы и пары start/end, считает длительность и генерит requestId при необходимости.
 */
class SegmentRegistry {

    /**
     * The maps are keyed by URI, so a second start for the same URI before its end overwrites the
     * first entry.
     */
    private class PerTrackState(
        var counter: Int = 0,
        val indexByUri: MutableMap<String, Int> = HashMap(),
        val requestIdByUri: MutableMap<String, String> = HashMap(),
        val playbackSessionIdByUri: MutableMap<String, String?> = HashMap(),
        val startTimeByUri: MutableMap<String, Long> = HashMap()
    )

    private val states = EnumMap<SegmentTrackType, PerTrackState>(SegmentTrackType::class.java)

    fun reset() {
        states.clear()
    }

    fun registerStart(uri: String, trackType: Int, playbackSessionId: String?): SegmentStart {
        val type = SegmentTrackType.of(trackType)
        val state = states.getOrPut(type) { PerTrackState() }

        // The counter is raised before it is used, so the first segment of each type gets index 1.
        state.counter += 1
        val requestId = UUID.randomUUID().toString()

        state.indexByUri[uri] = state.counter
        state.requestIdByUri[uri] = requestId
        state.playbackSessionIdByUri[uri] = playbackSessionId
        state.startTimeByUri[uri] = System.currentTimeMillis()

        return SegmentStart(
            index = state.counter,
            requestId = requestId,
            playbackSessionId = playbackSessionId,
            trackType = type
        )
    }

    fun consumeEnd(uri: String, trackType: Int): SegmentEnd {
        val type = SegmentTrackType.of(trackType)
        val state = states[type]

        // An unmatched URI falls back to the track's latest counter, or to 0 if that type never
        // started.
        val idx = state?.indexByUri?.remove(uri) ?: (state?.counter ?: 0)
        // Without a matching start, a new requestId is made that no SegmentStart carries.
        val requestId = state?.requestIdByUri?.remove(uri) ?: UUID.randomUUID().toString()
        val playbackSessionId = state?.playbackSessionIdByUri?.remove(uri)
        val start = state?.startTimeByUri?.remove(uri)
        // The duration is 0 when no start time was recorded.
        val duration = start?.let { System.currentTimeMillis() - it } ?: 0L

        return SegmentEnd(
            index = idx,
            requestId = requestId,
            playbackSessionId = playbackSessionId,
            downloadDurationMs = duration,
            trackType = type
        )
    }
}
