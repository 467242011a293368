/*
 * Marks segment parameter types as terminal, adding no members beyond SegmentParams.
 */
package com.dorsaren.core.webview.messages.from_js

internal interface TerminalParams : SegmentParams
