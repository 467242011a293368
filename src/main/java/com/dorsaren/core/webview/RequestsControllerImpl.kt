/*
 * Keeps in-flight segment requests in a small list guarded by the object's monitor, and finds them
 * by linear search on segment id. A holder stays registered until both onSegmentClose and
 * onPlayerStreamClose have been called for its id, in either order. The holder closes its own
 * buffer on the second of those calls. shouldBypassRequest counts the holders the player has not
 * yet closed and compares that count with the configured threshold.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

internal class RequestsControllerImpl(
    private val remoteConfig: RemoteConfig,
    private val onAbortSegmentListener: OnAbortSegmentListener
) : RequestsController {

    /**
     * Requests should be used with [synchronized]!
     */
    private val requests = ArrayList<SegmentRequestHolder>(4)

    /**
     * A request is removed only after both the JS side and the player have closed it.
     */

    @Synchronized
    override fun put(holder: SegmentRequestHolder) {
        // Duplicates are not checked, so every lookup by id finds only the earliest holder added
        // for that id.
        requests.add(holder)
    }

    @Synchronized
    override fun getRequestHeaders(segmentId: SegmentId): Map<String, String> {
        return getRequestHolderBySegmentId(segmentId)?.requestInternal?.headers ?: emptyMap()
    }

    @Synchronized
    override fun getRequestBuffer(segmentId: SegmentId): SegmentBuffer? =
        getRequestHolderBySegmentId(segmentId)?.segmentBuffer


    @Synchronized
    override fun get(segmentId: SegmentId): SegmentRequestHolder? = getRequestHolderBySegmentId(segmentId)

    @Synchronized
    override fun contains(segmentId: SegmentId): Boolean {
        return getRequestHolderBySegmentId(segmentId) != null
    }

    @Synchronized
    override fun onSegmentClose(segmentId: SegmentId) {
        val holder = getRequestHolderBySegmentId(segmentId) ?: return
        holder.onJsClose()
        if (holder.canRemove()) {
            requests.remove(holder)
        }
    }

    @Synchronized
    override fun onPlayerStreamClose(segmentId: SegmentId, isFullyRead: Boolean) {
        // An unknown id returns early, so no abort is reported for it.
        val holder = getRequestHolderBySegmentId(segmentId) ?: return
        holder.onPlayerClose()
        if (holder.canRemove()) {
            requests.remove(holder)
        }
        // A stream closed before it was fully read reports an abort, even while the holder stays
        // registered waiting for the JS close.
        if (!isFullyRead) {
            onAbortSegmentListener.onAbortSegment(segmentId.value)
        }
    }

    @Synchronized
    override fun clear() {
        // Buffers are released whatever their close state, which covers requests that never
        // received both closes.
        requests.forEach {
            it.segmentBuffer.release()
        }
        requests.clear()
    }

    @Synchronized
    override fun shouldBypassRequest(request: RequestInternal): Boolean {
        // Example: with a threshold of 3 and two holders still open on the player side, count is 2
        // and the request is served. A third open holder makes the result true.
        val count = requests.count { !it.isPlayerClosed }
        return count >= remoteConfig.bypassThreshold
    }

    override fun requestsCount(): Int = requests.size

    private fun getRequestHolderBySegmentId(segmentId: SegmentId): SegmentRequestHolder? {
        return requests.find { it.segmentId == segmentId }
    }

}
