package com.yandex.mobile.ads.mediation.maticoo

/**
 * Told the outcome of the SDK initialization that a load waited for.
 */
interface InitCallback {
    fun onSuccess()

    /**
     * The code and message come from the failed initialization. The message may be null.
     */
    fun onError(code: Int, message: String?)
}
