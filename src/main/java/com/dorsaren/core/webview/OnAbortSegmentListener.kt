/*
 * Single-method callback that receives the id of a segment when it is aborted.
 */
package com.dorsaren.core.webview

interface OnAbortSegmentListener {

    fun onAbortSegment(segmentId: String)

}
