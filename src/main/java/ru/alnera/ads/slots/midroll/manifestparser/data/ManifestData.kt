package ru.alnera.ads.slots.midroll.manifestparser.data

/**
 * A manifest the player loaded (HLS playlist or DASH MPD, as the player hands it over) and the
 * player position when it was taken.
 */
data class ManifestData(
    val manifest: Any?,
    val playerPosition: Long
)
