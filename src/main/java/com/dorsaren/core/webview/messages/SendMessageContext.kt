/*
 * Pairs a native message sent to JS with its continuation and params.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.webview.NativeSendMessage
import kotlin.coroutines.Continuation

class SendMessageContext(
    val message: NativeSendMessage,
    val continuation: Continuation<Any?>?,
    val params: Any?
)
