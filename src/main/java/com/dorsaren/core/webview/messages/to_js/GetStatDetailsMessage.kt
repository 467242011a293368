/*
 * Defines the "segment.stat.details" request. It carries no data, only the empty JSON body and the
 * caller-supplied request id.
 */
package com.dorsaren.core.webview.messages.to_js

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class GetStatDetailsMessage(requestId: String) : NativeSendMessage(
    type = "segment.stat.details",
    dataJsonRepresentation = EmptyJson as JsonRepresented,
    requestId = requestId
)
