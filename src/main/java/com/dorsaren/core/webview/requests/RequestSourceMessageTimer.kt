/*
 * Declares per-request timing: timers start and stop per request, and requests whose timer runs
 * out are emitted on onTimeout.
 */
package com.dorsaren.core.webview.requests

import com.dorsaren.core.internal.RequestInternal
import kotlinx.coroutines.flow.Flow

internal interface RequestSourceMessageTimer {

    suspend fun startRequestTimer(request: RequestInternal)

    suspend fun stopRequestTimer(request: RequestInternal)

    suspend fun release()

    val onTimeout: Flow<RequestInternal>

}
