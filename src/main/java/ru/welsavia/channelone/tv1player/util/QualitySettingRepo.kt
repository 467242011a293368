/*
 * Keeps one process-wide selected quality, which starts as the auto preset until
 * saveDefaultQualityPreset replaces it, and maps a quality's bitrate to one of three labels.
 */
package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.entities.Quality

object QualitySettingRepo {

    const val HIGH_QUALITY_BITRATE = 1_228_800
    const val LOW_QUALITY_BITRATE = 614_400
    private const val AUTO_QUALITY = "Автоматически"

    val autoQuality: Quality = Quality.Auto(AUTO_QUALITY, 0, 0, -1)

    var savedQuality = autoQuality

    /**
     * Null or any bitrate above 1,228,800 keeps the default label. For example, 614,400 gives the
     * low label and 1,000,000 gives the middle one.
     */
    fun getSelectedQualityDescription(selectedQuality: Quality?): String {
        var result = "высокое"
        if (selectedQuality != null) {
            if (selectedQuality.bitrate <= LOW_QUALITY_BITRATE) {
                result = "низкое"
            } else if (selectedQuality.bitrate > LOW_QUALITY_BITRATE && selectedQuality.bitrate <= HIGH_QUALITY_BITRATE) {
                result = "среднее"
            }
        }

        return result
    }

    fun saveDefaultQualityPreset(quality: Quality) {
        savedQuality = quality
    }
}
