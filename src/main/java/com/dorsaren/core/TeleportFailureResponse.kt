package com.dorsaren.core

import android.net.Uri
import com.dorsaren.core.webview.requests.ErrorInputStreamDecorator

/**
 * A response for a request that could not be made: no status (code 0), and reading its stream
 * throws [exception].
 */
@Suppress("FunctionName")
fun TeleportFailureResponse(exception: Exception): TeleportResponse =
    TeleportResponse(
        code = 0,
        uri = Uri.EMPTY,
        stream = ErrorInputStreamDecorator(exception),
        message = exception.message.orEmpty(),
        contentLength = -1,
        headers = emptyMap(),
    )
