/*
 * Carries four buffer durations in milliseconds; -1 in all four fields marks the "no properties"
 * value built by createNoPropertiesLoadControl and recognised by hasNoProperties.
 */
package ru.welsavia.channelone.tv1player.player.model

data class LoadControlsProperties(
    val minBufferMs: Int,
    val maxBufferMs: Int,
    val bufferForPlaybackMs: Int,
    val bufferForPlaybackAfterRebufferMs: Int
) {
    companion object {
        @JvmStatic
        fun createNoPropertiesLoadControl(): LoadControlsProperties {
            return LoadControlsProperties(-1, -1, -1, -1)
        }
    }

    fun hasNoProperties(): Boolean {
        return minBufferMs == -1 && maxBufferMs == -1 && bufferForPlaybackMs == -1 && bufferForPlaybackAfterRebufferMs == -1
    }

    fun isValid(): Boolean {
        // Rejects -1 or values below 4000, 5000, 1500 and 3000 ms, and any max below min; for
        // example, min 6000 with max 5000 fails.
        return !(minBufferMs == -1 || minBufferMs < 4000 ||
                maxBufferMs == -1 || maxBufferMs < 5000 ||
                bufferForPlaybackMs == -1 || bufferForPlaybackMs < 1500 ||
                bufferForPlaybackAfterRebufferMs == -1 || bufferForPlaybackAfterRebufferMs < 3000 ||
                maxBufferMs < minBufferMs)
    }
}
