/*
 * Contract for a WebSocket server that is started on a port, sends binary data, and delivers
 * inbound data through receiving.
 */
package com.dorsaren.core.server

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Public interface for the Teleport WebSocket server.
 */
interface TeleportWebSocketServer {
    val host: String?
    val receiving: ReceiveChannel<BinaryData>

    suspend fun start(port: Int)

    @Throws(InterruptedException::class)
    suspend fun stop()

    suspend fun send(data: BinaryData)

    fun hasConnections(): Boolean

    fun isRunning(): Boolean
}
