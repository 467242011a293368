/*
 * A subtitle track with its label; it counts as valid only when the label is present.
 */
package ru.welsavia.channelone.tv1player.entities

data class Subtitle(
    var track: String?,
    var label: String?
) {
    fun isValid() = label != null
}
