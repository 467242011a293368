package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * MRAID placement types; toString gives the quoted JavaScript argument of setPlacementType.
 */
enum class PlacementType {
    inline, interstitial;

    /**
     * Example: interstitial prints as 'interstitial', quotes included.
     */
    override fun toString() = "'$name'"
}
