/*
 * Models a video quality level as height, width and bitrate, with three fixed tiers and an
 * automatic mode that carries its own description. Because the class is sealed, the when in
 * qualityDescription covers every subclass without an else branch. Each instance is Serializable,
 * so it can be stored or passed as a whole.
 */
package ru.welsavia.channelone.tv1player.entities

import java.io.Serializable
import kotlin.math.ceil

sealed class Quality(val height: Int, val width: Int, val bitrate: Int) : Serializable {

    companion object {

        // стандартные битрейты
        const val HIGH_QUALITY_BITRATE = 1_228_800 // 1200 kb/s

        const val LOW_QUALITY_BITRATE = 614_400  // 600 kb/s
    }

    /**
     * Converts bits per second to kb/s and rounds up: 1_228_800 gives exactly 1200, while 1025
     * gives 2.
     */
    val bitrateInKbs: Long
        get() = ceil(bitrate / 1024.toDouble()).toLong()

    /**
     * The three fixed tiers return built-in labels, and Auto returns whatever description it was
     * created with.
     */
    val qualityDescription: String
        get() = when (this) {
            is High -> "\u0432\u044b\u0441\u043e\u043a\u043e\u0435"
            is Middle -> "\u0441\u0440\u0435\u0434\u043d\u0435\u0435"
            is Low -> "\u043d\u0438\u0437\u043a\u043e\u0435"
            is Auto -> description
        }

    /** True for the automatic choice of quality by the player. */
    val isAutoQualityEnable: Boolean
        get() = this is Auto

    /* Класс качества - high quality*/
    class High(height: Int, width: Int, bitrate: Int) : Quality(height, width, bitrate)
    /* Класс качества - middle quality*/
    class Middle(height: Int, width: Int, bitrate: Int) : Quality(height, width, bitrate)
    /* Класс качества - low quality*/
    class Low(height: Int, width: Int, bitrate: Int) : Quality(height, width, bitrate)
    /* Автоматический выбор качества */
    class Auto(val description: String, height: Int, width: Int, bitrate: Int) : Quality(height, width, bitrate)

    /**
     * Equality ignores the subclass and Auto's description, so a High and an Auto with the same
     * height, width and bitrate compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other !is Quality) {
            return false
        }

        return height == other.height &&
                width == other.width &&
                bitrate == other.bitrate
    }

    override fun toString() =
        "Quality{, height='$height', width='$width', bitrate='$bitrate'}"
}
