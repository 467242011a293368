package ru.valvoro.models

/**
 * Режим отображения VPAID; value передаётся в initAd.
 */
enum class VPaidViewMode(val value: String) {
    /**
     * value is the lower-case string sent, not the constant name.
     */
    NORMAL("normal"),
    THUMBNAIL("thumbnail"),
    FULLSCREEN("fullscreen")
}
