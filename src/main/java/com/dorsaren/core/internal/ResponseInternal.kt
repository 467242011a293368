/*
 * Internal response holding the status, final uri, body stream and multi-valued headers, copied
 * one-to-one into a TeleportResponse by toTeleportResponse.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportResponse
import java.io.InputStream

data class ResponseInternal(
  val code: Int,
  val uri: Uri,
  val message: String = "",
  val stream: InputStream,
  val contentLength: Int = LENGTH_UNSET,
  val headers: Map<String, List<String>> = mapOf()
) {

  fun toTeleportResponse(): TeleportResponse {
    return TeleportResponse(
        code = code,
        uri = uri,
        stream = stream,
        message = message,
        headers = headers,
        contentLength = contentLength
    )
  }

  companion object {
    /**
     * Marks contentLength as unknown when no length is given.
     */
    const val LENGTH_UNSET = -1
  }
}
