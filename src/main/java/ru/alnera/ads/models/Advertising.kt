package ru.alnera.ads.models

import ru.alnera.ads.enums.Lmt

/**
 * The advertising id the ad requests carry, and whether it is the device's own (AVAILABLE) or a
 * generated one (RANDOM).
 */
data class Advertising(
    val advertising: String,
    val lmt: Lmt
)
