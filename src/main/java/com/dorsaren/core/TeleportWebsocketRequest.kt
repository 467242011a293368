package com.dorsaren.core

/**
 * A request carried over a WebSocket; the dispatcher does not support it yet.
 */
interface TeleportWebsocketRequest
