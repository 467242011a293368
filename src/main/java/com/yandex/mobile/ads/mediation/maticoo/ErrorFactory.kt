package com.yandex.mobile.ads.mediation.maticoo

import com.quarilin.ads.mediation.base.MediatedAdRequestError

/**
 * Mediation errors of the Maticoo adapters: an adapter failure is an internal error, an SDK error
 * keeps the SDK's code.
 */
class ErrorFactory {
    /**
     * Adapter-side failures always get code 1. A null message becomes "Unknown error".
     */
    fun create(message: String?): MediatedAdRequestError =
        MediatedAdRequestError(INTERNAL_ERROR, message ?: "Unknown error")

    /**
     * SDK failures keep the SDK's own code.
     */
    fun createError(code: Int, message: String?): MediatedAdRequestError =
        MediatedAdRequestError(code, message ?: "Unknown error")

    private companion object {
        const val INTERNAL_ERROR = 1
    }
}
