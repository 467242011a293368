/*
 * Runs a RequestInternal through OkHttp: the uri, headers and method are copied onto an okhttp3
 * Request, the call is executed, and the okhttp3 Response is mapped back into a ResponseInternal.
 * Although handle is suspend, execute is synchronous, so the calling thread blocks until the
 * response arrives. release has nothing to free.
 */
package com.dorsaren.core.http

import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.getContentLength
import com.dorsaren.core.utils.getWrappedBodyGZipStreamIfNeed
import com.dorsaren.core.utils.toAndroidUri
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequestHandler(private val okHttpProvider: OkHttpProvider) : RequestHandler {

  override suspend fun handle(request: RequestInternal): ResponseInternal {
    // The client is obtained from okHttpProvider on each call.
    val okHttpResponse = okHttpProvider.get().newCall(createRequest(request)).execute()
    return createResponse(okHttpResponse)
  }

  override fun release() = Unit

  private fun createRequest(request: RequestInternal): Request {
    return Request
        .Builder()
        .url(request.uri.toString())
        .addHeaders(request)
        .setRequestMethod(request)
        .build()
  }

  private fun createResponse(response: Response): ResponseInternal {
    // The body stream is handed over unread, so whoever receives the response owns it and must
    // close it.
    return ResponseInternal(
        code = response.code,
        uri = response.request.url.toAndroidUri(),
        message = response.message,
        stream = response.getWrappedBodyGZipStreamIfNeed(),
        contentLength = response.getContentLength().toInt(),
        headers = response.headers.toMultimap()
    )
  }

  private fun Request.Builder.setRequestMethod(request: RequestInternal): Request.Builder {
    // Only Post and Head are mapped explicitly; every other method is sent as GET.
    return when (request.httpMethod) {
      is TeleportRequest.HttpMethod.Post -> post(
          request.httpMethod.body.toRequestBody()
      )
      is TeleportRequest.HttpMethod.Head -> head()
      else -> get()
    }
  }

  private fun Request.Builder.addHeaders(request: RequestInternal): Request.Builder {
    // addHeader appends rather than replaces, but each Map key occurs once, so no header is
    // duplicated here.
    request.headers.forEach {
      addHeader(it.key, it.value)
    }
    return this
  }
}
