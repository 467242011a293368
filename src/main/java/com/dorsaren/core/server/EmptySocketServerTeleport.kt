package com.dorsaren.core.server

import kotlinx.coroutines.channels.Channel

/**
 * Empty WebSocket server.
 * Start, stop and send do nothing; nothing is ever received.
 */
open class EmptySocketServerTeleport : TeleportWebSocketServer {
    override val host: String = ""

    /**
     * Every element sent here is dropped without action, because nothing ever reads from this
     * channel.
     */
    override val receiving: Channel<BinaryData> = Channel(onUndeliveredElement = {})

    override suspend fun start(port: Int) = Unit

    override suspend fun stop() = Unit

    override suspend fun send(data: BinaryData) = Unit

    /**
     * Always false, so callers see no clients and skip any work that needs one.
     */
    override fun hasConnections(): Boolean = false

    override fun isRunning(): Boolean = false

}
