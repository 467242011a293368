/*
 * An exception whose message is chosen from the code: HOST_NOT_FOUND, TIMEOUT_GATEWAY, or a
 * generic HTTP error.
 */
package ru.welsavia.channelone.tv1player.util

class HttpRequestException(val code: Int): Exception(
    when(code) {
        HOST_NOT_FOUND -> "Host not found"
        TIMEOUT_GATEWAY -> "Request timeout"
        else -> "Http response has error $code"
    }
)
