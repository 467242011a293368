/*
 * Contract for running requests: implementers supply handle, and execute wraps it by converting a
 * TeleportRequest in and the response out.
 */
package com.dorsaren.core.http

import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportResponse
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal

interface RequestHandler {

  suspend fun handle(request: RequestInternal): ResponseInternal

  suspend fun execute(request: TeleportRequest): TeleportResponse =
      handle(RequestInternal(request)).toTeleportResponse()

  fun release()
}
