/*
 * Immutable holder for one heartbeat URL, with a factory that builds an instance whose URL is
 * blank.
 */
package ru.welsavia.channelone.tv1player.api.model

data class OrbitTrackingData(
    val tnsHeartbeatUrl: String
) {
    companion object {
        fun createEmptyOrbitTrackingData() = OrbitTrackingData("")
    }

}
