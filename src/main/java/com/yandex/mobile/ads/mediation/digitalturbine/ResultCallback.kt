package com.yandex.mobile.ads.mediation.digitalturbine

/**
 * Told the outcome of the SDK initialization that a load or token request waited for.
 */
interface ResultCallback {
    /**
     * Called once initialization has finished; each implementation then starts its own request.
     */
    fun onSuccess()

    fun onError(message: String)
}

class SdkInitError(override val message: String) : Exception(message)
