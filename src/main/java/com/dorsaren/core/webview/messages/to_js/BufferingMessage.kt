/*
 * Defines the parameterless "buffering" message, sent with the shared EmptyJson body and a blank
 * request id.
 */
package com.dorsaren.core.webview.messages.to_js

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.NativeSendMessage

internal class BufferingMessage : NativeSendMessage(
  type = "buffering",
  dataJsonRepresentation = EmptyJson as JsonRepresented,
  requestId = ""
)
