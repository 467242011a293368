/*
 * Functional interface, so a lambda can serve as the listener; it receives the segment id and
 * whether the stream was read to its end.
 */
package com.dorsaren.core.webview

fun interface OnPlayerStreamCloseListener {

    fun onPlayerStreamClose(
        segmentId: String,
        isFullyRead: Boolean
    )

}
