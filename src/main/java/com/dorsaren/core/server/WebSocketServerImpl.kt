package com.dorsaren.core.server

import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.FrameType
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.close
import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

class WebSocketServerImpl : WebSocketServer {

    private var engine: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? =
        null

    @Volatile
    var currentWsSession: WebSocketSession? = null

    @Volatile
    override var host: String? = null
        private set

    /**
     * With unlimited capacity, send in handleIncomingFrame never suspends, so a slow consumer
     * cannot stall a session's read loop.
     */
    override val receivedFrames: Channel<Frame> = Channel(Channel.UNLIMITED)

    override fun start(port: Int) {
        // Binding and closing a ServerSocket first turns a taken port into StartServerException
        // before the engine is built.
        checkPortIsAvailable(port)
        try {
            engine = embeddedServer(CIO, port = port, host = HOST_IP, module = { module() }).start()
            host = "ws://$HOST_IP:$port"
        } catch (e: IOException) {
            throw StartServerException(port)
        }
    }

    fun Application.module() {
        install(WebSockets) {
            contentConverter
            pingPeriodMillis = TimeUnit.SECONDS.toMillis(15)
            maxFrameSize = Long.MAX_VALUE
        }
        routing {
            webSocket {
                // A new connection replaces the previous session as the send target, while older
                // sessions still feed receivedFrames.
                currentWsSession = this
                connectionsCount.incrementAndGet()
                try {
                    for (frame in incoming) {
                        handleIncomingFrame(frame)
                    }
                } finally {
                    connectionsCount.decrementAndGet()
                    // The identity check stops an older session's exit from clearing a newer
                    // session.
                    if (currentWsSession === this) currentWsSession = null
                }
            }
        }
    }

    override fun stop() {
        engine?.stop()
        engine = null
        host = null
        // close is a suspend call, so it runs on scope instead of inside the non-suspending stop.
        scope.launch {
            currentWsSession?.close()
            currentWsSession = null
        }
    }

    /**
     * This stays false while no client is connected, even if the engine is up.
     */
    override fun isRunning(): Boolean =
        host != null && currentWsSession != null

    override suspend fun send(frame: Frame) {
        // With no session, the frame is dropped.
        currentWsSession?.send(frame)
    }

    val connectionsCount = AtomicInteger(0)

    override fun hasConnections() =
        isRunning() && connectionsCount.get() > 0

    private fun checkPortIsAvailable(port: Int) {
        try {
            ServerSocket(port)
        } catch (e: Exception) {
            throw StartServerException(port)
        }.close()
    }

    suspend fun handleIncomingFrame(frame: Frame) {
        when (frame.frameType) {
            FrameType.BINARY -> receivedFrames.send(frame)
            FrameType.CLOSE -> {
                // The count drops when the session's incoming loop ends.
            }
            else -> {/*ignore*/
            }
        }
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val HOST_IP = "127.0.0.1"
    }

}
