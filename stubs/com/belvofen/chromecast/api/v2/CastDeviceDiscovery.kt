// Stand-in for the LAN discovery of Cast devices (mDNS browse for "_googlecast._tcp.local." on the
// given interface, done by an mDNS library in the original Cast library). There is no Cast device
// for this program: discovery runs and finds none.
package com.belvofen.chromecast.api.v2

import java.net.InetAddress

/**
 * A Cast device as discovery reports it: its service name, where its Cast channel listens and its
 * friendly name.
 */
data class DiscoveredCastDevice(val name: String, val address: String, val port: Int, val title: String?)

object CastDeviceDiscovery {

    @Volatile
    private var isRunning = false

    fun start(localAddress: InetAddress) {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    /**
     * Devices found so far: none.
     */
    fun devices(): List<DiscoveredCastDevice> = emptyList()
}
