package com.dorsaren.core.server

import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.Channel

/**
 * Local WebSocket server (ktor generation) the page connects to; binary frames it receives are
 * queued in receivedFrames, frames sent go to the connected client.
 */
interface WebSocketServer {
    val host: String?
    val receivedFrames: Channel<Frame>

    /**
     * Throws StartServerException when the port cannot be used.
     */
    fun start(port: Int)

    fun stop()

    fun isRunning(): Boolean

    suspend fun send(frame: Frame)

    fun hasConnections(): Boolean
}
