/*
 * IOException for a segment not obtained within the timeout; TeleportDataSource maps it, directly
 * or as a cause, to a network timeout error.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import java.io.IOException

internal class ReadTimeoutException(segmentId: SegmentId, timeout: Long) : IOException(
    "Failed get segment:$segmentId by timeout: $timeout"
)
