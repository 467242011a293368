/*
 * Holds internal compile-time Int constants, ascending from 10 to 50, with no behavior of their
 * own.
 */
package ru.alnera.ads.api.data.models.utils

internal object AdsSequence {

    const val INTERSTITIAL = 10
    const val INTERSTITIAL_OR_VIDEO = 11
    const val VALVORO = 20
    const val NSK = 30
    const val DAT = 35
    const val VIDEO = 40
    const val INTERNAL_VIDEO = 45
    const val PIXEL = 50
}
