/*
 * Builds a ResponseInternal whose status defaults to 200, with an empty message and contentLength
 * left as LENGTH_UNSET.
 */
package com.dorsaren.core.internal

import android.net.Uri
import java.io.InputStream

internal fun successResponse(
  code: Int = 200,
  uri: Uri,
  stream: InputStream,
  headers: Map<String, List<String>> = mapOf()
): ResponseInternal {
  return ResponseInternal(
      code = code,
      uri = uri,
      stream = stream,
      headers = headers
  )
}
