package com.dorsaren.core

/**
 * A request delivered as HTTP (GET/HEAD/POST): every [TeleportRequest] is one.
 */
interface TeleportHttpRequest
