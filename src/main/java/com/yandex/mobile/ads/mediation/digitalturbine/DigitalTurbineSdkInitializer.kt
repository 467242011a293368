/*
 * Runs Digital Turbine SDK initialization through the init holder's initializer and turns the
 * outcome into ResultCallback calls. initialize hands initSdk to initializer.run. initSdk starts
 * InneractiveAdManager, and handleInitStatus maps the SDK status to a Success or Failure result.
 * initialize then calls onSuccess, or onError with a message. Adapters and the token loader each
 * build one instance per request inside a coroutine on the holder's scope.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.quarilin.ads.mediation.base.initialize.SingleFlightInitializer

class DigitalTurbineSdkInitializer(
    private val initHolder: InitHolder,
    private val resultCallback: ResultCallback,
    private val context: Context,
    private val appId: String,
) {
    companion object {
        /**
         * Initializes the Digital Turbine SDK.
         */
        private fun initSdk(
            context: Context,
            appId: String,
            onComplete: (SingleFlightInitializer.Result<Unit>) -> Unit,
        ) {
            try {
                // The SDK reports through this lambda; a throw from initialize itself is caught
                // below, so onComplete still receives a Failure.
                InneractiveAdManager.initialize(context, appId) { status ->
                    handleInitStatus(onComplete, status)
                }
            } catch (throwable: Throwable) {
                // A throwable with no message yields "Unknown error".
                onComplete(SingleFlightInitializer.Result.Failure(SdkInitError(throwable.message ?: "Unknown error")))
            }
        }

        /**
         * Handles the initialization status.
         */
        private fun handleInitStatus(
            onComplete: (SingleFlightInitializer.Result<Unit>) -> Unit,
            status: OnFyberMarketplaceInitializedListener.FyberInitStatus?,
        ) {
            // Only SUCCESSFULLY counts as success; every other value, including null, becomes a
            // Failure carrying an SdkInitError.
            when (status) {
                OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY -> {
                    onComplete(SingleFlightInitializer.Result.Success(Unit))
                }

                else -> {
                    // For example, INVALID_APP_ID gives "Invalid app ID", and a null status gives
                    // "Unknown status: null".
                    val errorMessage = when (status) {
                        OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED -> "DT init failed"
                        OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED_NO_KITS_DETECTED -> "No kits detected"
                        OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID -> "Invalid app ID"
                        else -> "Unknown status: $status"
                    }
                    onComplete(SingleFlightInitializer.Result.Failure(SdkInitError(errorMessage)))
                }
            }
        }
    }

    /**
     * Initializes the SDK and calls the appropriate callback based on the result.
     */
    suspend fun initialize() {
        // Suspends until run returns a Result; the block receives the onComplete function that
        // initSdk passes on to the SDK callback or to its catch.
        when (val result = initHolder.initializer.run { onComplete -> initSdk(context, appId, onComplete) }) {
            is SingleFlightInitializer.Result.Success -> resultCallback.onSuccess()
            is SingleFlightInitializer.Result.Failure -> {
                val error = result.cause
                // Only the message of an SdkInitError reaches the callback; any other cause is
                // reported as "Unknown error".
                if (error is SdkInitError) {
                    resultCallback.onError(error.message)
                } else {
                    resultCallback.onError("Unknown error")
                }
            }
        }
    }
}
