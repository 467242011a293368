/*
 * Runs Maticoo SDK initialization through the shared single-flight helper and reports the outcome
 * to an InitCallback. Success maps to onSuccess, and failure maps to onError with the SDK's code
 * and message when available.
 */
package com.yandex.mobile.ads.mediation.maticoo

import android.app.Activity
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.core.MaticooAds
import com.maticoo.sdk.utils.error.InternalError
import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer

class MaticooInitCoroutine(
    private val initHolder: CoroutineScopeHolder,
    private val callback: InitCallback,
    private val activity: Activity,
    private val appKey: String,
) {
    suspend fun execute() {
        // The first lambda returns Unit when the SDK is already initialized, null otherwise.
        val result = initHolder.singleFlight.run({ if (MaticooAds.isInit()) Unit else null }) { continuation ->
            MaticooAds.init(
                activity,
                InitConfiguration.Builder()
                    .appKey(appKey)
                    .logEnable(true)
                    .build(),
                InitCallbackAdapter(continuation)
            )
            // The lambda only starts MaticooAds.init and returns Unit. The init outcome comes back
            // through InitCallbackAdapter, which holds the continuation.
            Unit
        }
        when (result) {
            is SingleFlightInitializer.Result.Success -> {
                callback.onSuccess()
            }
            is SingleFlightInitializer.Result.Failure -> {
                // Only an InternalError carries a code and message. Any other cause is reported as
                // -1 with a fixed text.
                val maticooError = result.cause
                if (maticooError is InternalError) {
                    callback.onError(maticooError.errorCode, maticooError.errorMessage)
                } else {
                    callback.onError(-1, "Maticoo initialization failed")
                }
            }
        }
    }
}
