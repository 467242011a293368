/*
 * String constants naming the two slot kinds, default and midroll.
 */
package ru.alnera.ads.api.data.models.utils

object SlotType {
    const val DEFAULT = "default"
    const val MIDROLL = "midroll"
}
