/*
 * Peer connection id string, usable directly as message parameters.
 */
package com.dorsaren.core

import com.dorsaren.core.webview.messages.from_js.MessageParams

@JvmInline
value class PeerConnectionId(val id: String) : MessageParams
