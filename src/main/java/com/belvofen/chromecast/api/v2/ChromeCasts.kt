package com.belvofen.chromecast.api.v2

import java.net.InetAddress

/**
 * The Cast devices found on the local network. Discovery runs on the interface of the given
 * address; [get] lists what it has found so far.
 */
object ChromeCasts {

    private val devices = LinkedHashMap<String, ChromeCast>()

    @Synchronized
    fun restartDiscovery(localAddress: InetAddress) {
        CastDeviceDiscovery.stop()
        devices.clear()
        CastDeviceDiscovery.start(localAddress)
    }

    @Synchronized
    fun stopDiscovery() {
        CastDeviceDiscovery.stop()
    }

    /**
     * Known devices keep their [ChromeCast] (and its connection) between calls.
     */
    @Synchronized
    fun get(): List<ChromeCast> {
        val found = CastDeviceDiscovery.devices()
        devices.keys.retainAll(found.map { "${it.address}:${it.port}" }.toSet())
        found.forEach { device ->
            devices.getOrPut("${device.address}:${device.port}") { ChromeCast(device.name, device.address, device.port, device.title) }
        }
        return devices.values.toList()
    }
}
