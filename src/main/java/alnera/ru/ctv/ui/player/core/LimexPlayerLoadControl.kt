/*
 * Load control with a 15 s minimum and maximum buffer and 3 s needed to start or resume playback.
 * Its back-buffer length is set at runtime: LimexPlayer supplies the HLS target duration, and
 * getBackBufferDurationUs returns it.
 */
package alnera.ru.ctv.ui.player.core

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.upstream.DefaultAllocator

internal class LimexPlayerLoadControl(
) : DefaultLoadControl(
    DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE),
    15_000,
    15_000,
    3_000,
    3_000,
    -1,
    true,
    0,
    false
) {
    /**
     * Volatile because the player's application thread writes it and ExoPlayer's playback thread
     * reads it.
     */
    @Volatile
    private var backBufferDurationUs: Long = 0L

    fun setBackBufferDurationUs(durationUs: Long) {
        backBufferDurationUs = durationUs
    }

    override fun getBackBufferDurationUs(): Long {
        return backBufferDurationUs
    }
}
