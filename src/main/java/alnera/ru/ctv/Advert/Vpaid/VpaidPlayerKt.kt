/*
 * Background colour string passed to PlayerConfig when the ad player is built.
 */
package alnera.ru.ctv.Advert.Vpaid

internal const val BACKGROUND_COLOR = "#000000"
