/*
 * Turns the SDK initialization outcome into a resumed coroutine result: success, or a failure with
 * the SDK's code and message.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.initialize.MediatedAdapterInitializationResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes an adapter initialization with the SDK's result, unless its caller is gone.
 */
class ContinuationInitCallback(
    private val continuation: CancellableContinuation<MediatedAdapterInitializationResult>,
) : InitCallback {
    override fun onSuccess() {
        // Checked first because resuming a continuation a second time throws, and a cancelled one
        // is simply left alone.
        if (continuation.isActive) continuation.resume(MediatedAdapterInitializationResult.Success)
    }

    override fun onError(code: Int, message: String?) {
        if (continuation.isActive) {
            // A null message falls back to a fixed text.
            continuation.resume(MediatedAdapterInitializationResult.Failure(code, message ?: "Failed to initialize Maticoo SDK"))
        }
    }
}
