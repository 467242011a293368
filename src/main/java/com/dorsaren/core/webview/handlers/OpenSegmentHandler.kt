/*
 * When JS resolves a segment open request, links the native request stored in the send context to
 * the segment id JS returned, then resumes the waiting coroutine with null.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.params.SegmentOpenResolveResult
import com.dorsaren.core.webview.requests.RequestsController
import kotlin.coroutines.resume

@Suppress("EXPERIMENTAL_API_USAGE")
internal class OpenSegmentHandler(
    private val requestsController: RequestsController
  ) : BaseResolveHandler<SegmentOpenResolveResult>(SegmentOpenResolveResult::class) {

  override suspend fun doHandle(context: SendMessageContext, resolveResult: SegmentOpenResolveResult) {
    // The cast requires that the open message was sent with OpenSegmentParams; any other params
    // type throws ClassCastException here.
    val request = (context.params as OpenSegmentParams).request
    val segmentId  = resolveResult.segmentId
    requestsController.associateRequestWithSegmentId(request, segmentId)
    // Linking comes before resuming, so the waiter finds the association already in place.
    context.continuation?.resume(null)
  }

  internal class OpenSegmentParams(val request: RequestInternal)
}
