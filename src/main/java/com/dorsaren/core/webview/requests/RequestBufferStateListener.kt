/*
 * Receives buffer close events: aborted if not read to the end, then used.
 */
package com.dorsaren.core.webview.requests

interface RequestBufferStateListener {
    fun onBufferAborted()
    fun onBufferUsed()
}
