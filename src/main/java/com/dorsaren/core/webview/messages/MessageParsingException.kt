/*
 * An IOException that keeps the raw JS message whose parsing failed, with the cause.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.RawJsMessage
import java.io.IOException

internal class MessageParsingException(val rawMessage: RawJsMessage, ex: Exception) : IOException(ex)
