/*
 * Lists the owners an ad block can belong to; FullScreenBlock stores one.
 */
package ru.alnera.ads.models.adsdata

enum class AdOwner {
    LIME,
    VALVORO
}
