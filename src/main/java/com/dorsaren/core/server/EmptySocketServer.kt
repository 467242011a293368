/*
 * A no-op WebSocketServer: start, stop and send do nothing, it never reports running or
 * connections, and this class never fills receivedFrames.
 */
package com.dorsaren.core.server

import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.Channel

open class EmptySocketServer : WebSocketServer {

    override fun start(port: Int) {

    }

    override fun stop() {
    }

    override fun isRunning(): Boolean = false

    override val host: String = ""

    override suspend fun send(frame: Frame) {
    }

    override fun hasConnections(): Boolean = false

    override val receivedFrames: Channel<Frame> = Channel(onUndeliveredElement = { })
}
