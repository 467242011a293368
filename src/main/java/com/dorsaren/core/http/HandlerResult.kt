/*
 * Sealed result type whose only case wraps a ResponseInternal on success.
 */
package com.dorsaren.core.http

import com.dorsaren.core.internal.ResponseInternal

sealed class HandlerResult {
  class Success(val response: ResponseInternal) : HandlerResult()
}
