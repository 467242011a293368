package com.dorsaren.core.server

import com.dorsaren.core.utils.logDebug
import com.dorsaren.core.utils.logErrorWebrtc
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class DefaultWebSocketServer(
    private val binaryDataFactory: BinaryDataFactory,
    private val sslProvider: SSLProvider,
): TeleportWebSocketServer {

    @Volatile
    override var host: String? = null
        private set
    /**
     * Set only after start resumes normally; a start failure throws before this line runs, so the
     * flag stays false.
     */
    private var isStarted: Boolean = false
    private var server: Server? = null

    private val connectionsCount = AtomicInteger(0)
    override fun hasConnections(): Boolean {
        return connectionsCount.get() > 0
    }

    override fun isRunning(): Boolean {
        return server != null && isStarted
    }

    /**
     * Because capacity is unlimited, trySend from the socket callback never fails for lack of
     * room; frames stay queued until a consumer reads them.
     */
    private val receivingData: Channel<BinaryData> = Channel(Channel.UNLIMITED)
    override val receiving: ReceiveChannel<BinaryData> = receivingData

    override suspend fun start(
        port: Int,
    ) {
        // Suspends until the server reports onStart or onError.
        suspendCoroutine { continuation ->
            server = Server(
                startContinuation = continuation,
                port = port,
            ).also {
                it.start()
            }
            // Assigned inside the block, so the address is already set by the time start returns.
            host = "wss://127.0.0.1:$port"
        }
        isStarted = true
    }

    override suspend fun send(data: BinaryData) {
        // Does nothing once stop has set the server to null.
        server?.broadcast(data.byteArray)
    }

    override suspend fun stop() {
        server?.stop()
        server = null
        isStarted = false
        host = null
    }

    private inner class Server(
        startContinuation: Continuation<Unit>,
        private val port: Int
    ) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {

        /**
         * Cleared after the first resume, because resuming a continuation twice throws; any later
         * onError then only logs.
         */
        private var continuation: Continuation<Unit>? = startContinuation

        private val lock = Any()

        /**
         * Without an SSL context the default plain factory stays in place.
         */
        init {
            sslProvider.context?.let { sslContext ->
                setWebSocketFactory(DefaultSSLWebSocketServerFactory(sslContext))
            }
        }

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            logDebug { "WebSocket onOpen" }
            connectionsCount.incrementAndGet()
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String, remote: Boolean) {
            logDebug { "WebSocket onClose code:$code $reason" }
            connectionsCount.decrementAndGet()
        }

        override fun onMessage(conn: WebSocket?, message: ByteBuffer?) {
            super.onMessage(conn, message)
            if (message != null) {
                // The frame's bytes are copied into an okio Buffer before queueing, so the
                // socket's ByteBuffer is not kept.
                receivingData.trySend(binaryDataFactory.createBuffered(message))
            }
        }

        /**
         * Text frames are only logged and are never queued.
         */
        override fun onMessage(conn: WebSocket?, message: String?) {
            logDebug { "WebSocket onMessage $message" }
        }

        override fun onError(conn: WebSocket?, ex: Exception?) {
            logErrorWebrtc {
                "WebSocket onError on port$port: ${ex?.message} "
            }
            // Wraps ex as the cause when it is present; when ex is null, the exception carries
            // only the port.
            val exception = ex?.let { StartServerException(port, ex) } ?: StartServerException(port)
            synchronized(lock) {
                continuation?.let {
                    // Resumes even when the waiting coroutine's context is no longer active.
                    it.resumeWithException(exception)
                    continuation = null
                }
            }
        }

        override fun onStart() {
            logDebug { "WebSocket onStart" }
            synchronized(lock) {
                continuation?.let {
                    it.resume(Unit)
                    continuation = null
                }
            }
        }

    }
}
