/*
 * Internal copy of a request's uri, method and headers, built field by field from a
 * TeleportRequest by the secondary constructor.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

data class RequestInternal(
  val uri: Uri,
  val httpMethod: TeleportRequest.HttpMethod,
  val headers: Map<String, String>
) {

  constructor(request: TeleportRequest) : this(
      uri = request.uri,
      httpMethod = request.httpMethod,
      headers = request.headers
  )
}
