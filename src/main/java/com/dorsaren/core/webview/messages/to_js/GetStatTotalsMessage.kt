/*
 * Defines the "segment.stat.totals" request, sent with the empty JSON body under the request id
 * the caller passes in.
 */
package com.dorsaren.core.webview.messages.to_js

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class GetStatTotalsMessage(requestId: String) : NativeSendMessage(
  type = "segment.stat.totals", dataJsonRepresentation = EmptyJson as JsonRepresented,
  requestId = requestId
)
