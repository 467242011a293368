/*
 * Suspending hook that is given an internal request to handle.
 */
package com.dorsaren.core.webview.requests

import com.dorsaren.core.internal.RequestInternal

interface RequestFallbackDelegate {
    suspend fun handle(request: RequestInternal)
}
