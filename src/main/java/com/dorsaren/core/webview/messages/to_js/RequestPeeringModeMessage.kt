/*
 * Defines the "peeringMode.get" request, which carries the empty JSON body and the request id
 * supplied by the caller.
 */
package com.dorsaren.core.webview.messages.to_js

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class RequestPeeringModeMessage(requestId: String) : NativeSendMessage(
    type = "peeringMode.get",
    dataJsonRepresentation = EmptyJson as JsonRepresented,
    requestId = requestId
)
