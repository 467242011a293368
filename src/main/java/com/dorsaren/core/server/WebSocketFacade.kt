/*
 * Runs a local WebSocket server and links it to the request-handling side. startWebSocket tries
 * ports from 49152 upward until one starts. sendSegment splits a segment into frames and sends
 * each one out. The init block starts collecting everything the server receives into
 * SegmentFramesCollector on a supervised IO scope, from the moment the facade is constructed.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.requests.RequestsController
import com.dorsaren.core.utils.SchedulersProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import okio.BufferedSource

internal class WebSocketFacade(
	requestsController: RequestsController,
	schedulersProvider: SchedulersProvider,
	sslProvider: SSLProvider
) {
	companion object {
		/**
		 * First port tried. With the threshold of 10, ports 49152 through 49161 are attempted in
		 * turn.
		 */
		private const val INIT_PORT = 49152
		private const val ATTEMPTS_COUNT_THRESHOLD = 10
	}

	private val binaryDataFactory = BinaryDataFactory()
	private val server: TeleportWebSocketServer =
		DefaultWebSocketServer(binaryDataFactory, sslProvider)
	private val framesCollector =
		SegmentFramesCollector(
			requestsController,
		)
	/**
	 * The SupervisorJob keeps a failing child coroutine from cancelling the scope. Work runs on
	 * the injected IO dispatcher.
	 */
	private val scope = CoroutineScope(
		SupervisorJob() +
				schedulersProvider.io() +
				CoroutineName("WebSocketFacadeCoroutine")
	)

	fun hasConnections(): Boolean {
		return server.hasConnections()
	}

	fun getWebSocketUrl(): String {
		// Returns an empty string while the server reports no host.
		return server.host ?: ""
	}

	suspend fun startWebSocket(): Boolean {
		// Calling this again while the server runs returns true without touching the port.
		if (server.isRunning()) return true

		var port = INIT_PORT
		var attemptCounter = 0
		//try to create server several times if required port is busy
		while (attemptCounter < ATTEMPTS_COUNT_THRESHOLD) {
			try {
				server.start(port)
				Log.d { "WebSocket started on $port" }
				return true
			} catch (startServerException: StartServerException) {
				Log.e { "Can`t start local server on port = $port: Reason: ${startServerException.detailedMessage()}" }
				attemptCounter++
				port++
			}
		}
		// Reached after all ten ports have failed.
		return false
	}

	suspend fun sendSegment(segmentId: SegmentId, data: BufferedSource) {
		// Each frame is handed to server.send in the order split produces it, suspending per
		// frame.
		FramesSplitter().split(segmentId = segmentId, data = data) {
			server.send(it)
		}
	}

	/**
	 * Property initializers run in order before this block, so server and framesCollector already
	 * exist here.
	 */
	init {
		scope.launch {
			// A flow made by consumeAsFlow can be collected only once; this is its single
			// collector.
			server.receiving
				.consumeAsFlow()
				.collect(framesCollector)
		}
	}

	suspend fun release() {
		server.stop()
	}
}
