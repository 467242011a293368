package com.ralvofen.kinolenta.ui.player.analytics.rum.trackers

import java.util.UUID

/**
 * Состояние одного видеозапроса для RUM-аналитики.
 */
internal class VideoRequestState {
    private var requestId: String? = null
    private var startMs: Long = 0
    private var wasEmitted: Boolean = false
    private val pendingMediaUris: MutableSet<String> = HashSet()
    private var manifestErrorReported: Boolean = false

    fun reset() {
        requestId = null
        startMs = 0L
        wasEmitted = false
        pendingMediaUris.clear()
        manifestErrorReported = false
    }

    /**
     * Starts a request only once per cycle: returns null if one is already open or its first byte
     * was already emitted, until reset() is called.
     */
    fun startIfNeeded(): VideoRequestStart? {
        if (wasEmitted || requestId != null) return null
        val id = UUID.randomUUID().toString()
        val ms = System.currentTimeMillis()
        requestId = id
        startMs = ms
        return VideoRequestStart(requestId = id, startTimeMs = ms)
    }

    /** Сохранить URI сегмента для последующей проверки TTFB. */
    fun captureFirstSegment(uri: String) {
        if (wasEmitted) return
        pendingMediaUris.add(uri)
    }

    /** Проверить TTFB: возвращает событие, если это первый ожидаемый сегмент. */
    fun tryFirstByte(dataSpecUri: String): VideoFirstByte? {
        if (wasEmitted) return null
        val id = requestId ?: return null
        if (dataSpecUri !in pendingMediaUris) return null
        wasEmitted = true
        pendingMediaUris.clear()
        val ms = System.currentTimeMillis()
        return VideoFirstByte(id, ms, ms - startMs)
    }

    /** Вычислить время с начала запроса. */
    fun durationSinceStart(nowMs: Long): Long? {
        // A startMs of zero means no request was started since the last reset, so there is nothing
        // to measure.
        if (startMs <= 0L) return null
        // Clamped to zero so a clock that moves backwards never yields a negative duration.
        return (nowMs - startMs).coerceAtLeast(0L)
    }

    /** При ошибке — исключить сегмент из ожидания TTFB. */
    fun releaseIfFailedFirstSegment(uri: String) {
        // After the first byte is emitted the set stays empty, so removal would have no effect.
        if (wasEmitted) return
        pendingMediaUris.remove(uri)
    }

    /** Нужно ли отправить ошибку (защита от дубля). */
    fun reportManifestErrorOnce(): Boolean {
        if (manifestErrorReported) return false
        manifestErrorReported = true
        return true
    }
}
