/*
 * Enumerates playback failure kinds; UNDEFINED is its only constant.
 */
package ru.alnera.ads.ad.enums

enum class PlayErrors {
    UNDEFINED
}
