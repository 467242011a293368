package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.MediatedAdRequestError

/**
 * Told the load result of the placement it was registered for in a [LoadCallbackRegistry].
 */
interface AdLoadCallback {
    /**
     * key is the placement the result is for. A failure arrives already turned into a mediation
     * error.
     */
    fun onLoadSuccess(key: String)

    fun onLoadFailed(key: String, error: MediatedAdRequestError)
}
