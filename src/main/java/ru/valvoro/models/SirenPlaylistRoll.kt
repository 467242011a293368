/*
 * Holds the points of one playlist roll.
 */
package ru.valvoro.models

class SirenPlaylistRoll(
    points: List<SirenPoint>? = null
) {
    val points: List<SirenPoint>
    init {
        // Null points become an empty list.
        this.points = points ?: emptyList()
    }
}
