package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * MRAID orientation properties; toString gives the JavaScript object setOrientationProperties
 * takes.
 */
class AdOrientationProperties(
    val allowOrientationChange: Boolean = true,
    val forceOrientation: String = "none"
) {
    /**
     * Example: the defaults give {allowOrientationChange: true, forceOrientation: 'none'}.
     */
    override fun toString() =
        "{allowOrientationChange: $allowOrientationChange, forceOrientation: '$forceOrientation'}"
}
