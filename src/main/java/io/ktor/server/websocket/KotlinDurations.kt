package io.ktor.server.websocket

import kotlin.time.Duration

/**
 * Creates [WebSockets] with the given settings expressed as [Duration]s.
 * @param pingInterval interval between pings, or null for none
 * @param timeout the timeout
 * @param maxFrameSize the maximum frame size
 * @param masking whether masking is enabled
 */
@Suppress("FunctionName")
fun WebSockets(
    pingInterval: Duration?,
    timeout: Duration,
    maxFrameSize: Long,
    masking: Boolean
): WebSockets {
    // A null ping interval is passed as 0 milliseconds; durations are truncated to whole
    // milliseconds, so 1.9 ms becomes 1.
    return WebSockets(
        pingInterval?.inWholeMilliseconds ?: 0L,
        timeout.inWholeMilliseconds,
        maxFrameSize,
        masking
    )
}
