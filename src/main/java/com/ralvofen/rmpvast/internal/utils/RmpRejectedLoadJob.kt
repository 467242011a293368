/*
 * Answers load requests that are refused before loading starts: each call queues the matching
 * listener callback on the main thread and returns one shared inactive job at once.
 */
package com.ralvofen.rmpvast.internal.utils

import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpAdRequestData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object RmpRejectedLoadJob {

    /**
     * SupervisorJob keeps one failing listener callback from cancelling this scope for later
     * rejections.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun sdkNotReady(
        requestData: RmpAdRequestData,
        listener: RmpAdLoadListener,
    ): RmpAdLoadJob {
        // Launched instead of called directly, so the callback never runs inside this call but
        // later on the main thread.
        scope.launch {
            listener.onSdkNotReady(requestData)
        }
        return RejectedJob
    }

    fun pageUrlUnavailable(
        requestData: RmpAdRequestData,
        listener: RmpAdLoadListener,
    ): RmpAdLoadJob {
        scope.launch {
            listener.onAdLoadError(
                requestData,
                RmpAdError.RmpLoadError.RmpPageUnavailableError(
                    message = "адрес странички недоступен",
                ),
            )
        }
        return RejectedJob
    }

    // Job handed back when a load is rejected before it starts; never active.
    private object RejectedJob : RmpAdLoadJob {
        override val isActive: Boolean = false
        override fun cancel() = Unit
    }
}
