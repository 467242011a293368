package com.dorsaren.core.webview.messages.from_js

/**
 * Params of a message that came from JS (a send or a resolve); handlers check the concrete type.
 */
interface MessageParams
