/*
 * Bridges the SDK's init callback into the shared single-flight initializer: success completes it
 * with Unit, and an error completes it with the SDK's InternalError as the failure.
 */
package com.yandex.mobile.ads.mediation.maticoo

import com.maticoo.sdk.core.InitCallback as SdkInitCallback
import com.maticoo.sdk.utils.error.InternalError
import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer

/**
 * Completes the shared single-flight initialization from the SDK's init callback.
 */
class InitCallbackAdapter(
    private val continuation: (SingleFlightInitializer.Result<Unit>) -> Unit,
) : SdkInitCallback {
    override fun onSuccess() = continuation(SingleFlightInitializer.Result.Success(Unit))

    override fun onError(error: InternalError) = continuation(SingleFlightInitializer.Result.Failure(error))
}
