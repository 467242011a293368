package ru.welsavia.channelone.tv1player.mappers

import com.google.android.exoplayer2.Format
import ru.welsavia.channelone.tv1player.entities.Quality

/**
 * The quality class of a video track by its bitrate: above 1200 kb/s high, above 600 kb/s middle,
 * else low.
 */
fun Format.toQuality(): Quality = when {
    // The test is strict >, so a bitrate equal to a threshold falls to the lower class.
    // Format.NO_VALUE (-1) gives Low.
    bitrate > Quality.HIGH_QUALITY_BITRATE -> Quality.High(height, width, bitrate)
    bitrate > Quality.LOW_QUALITY_BITRATE -> Quality.Middle(height, width, bitrate)
    else -> Quality.Low(height, width, bitrate)
}
