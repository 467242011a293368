/*
 * Holds a geo and country string pair; createEmptyGeoInfo fills both with the NO_DATA marker.
 */
package ru.welsavia.channelone.tv1player.player.model

data class GeoInfo(val geo: String, val country: String) {
    companion object {
        const val NO_DATA = "no_data"

        fun createEmptyGeoInfo(): GeoInfo {
            return GeoInfo(NO_DATA, NO_DATA)
        }
    }
}
