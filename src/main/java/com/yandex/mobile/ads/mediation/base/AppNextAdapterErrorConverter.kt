package com.yandex.mobile.ads.mediation.base

import com.quarilin.ads.mediation.base.MediatedAdRequestError

/**
 * Turns an AppNext error message into the mediation error: "No Ads" is a no-fill, anything else
 * an internal error.
 */
class AppNextAdapterErrorConverter {
    /**
     * An exact, case-sensitive match on "No Ads". A null message becomes an internal error with
     * "Unknown error".
     */
    fun convertFromAppNextError(errorMessage: String?): MediatedAdRequestError =
        if (errorMessage == NO_ADS) MediatedAdRequestError(NO_FILL, errorMessage)
        else MediatedAdRequestError(INTERNAL_ERROR, errorMessage ?: "Unknown error")

    private companion object {
        const val NO_ADS = "No Ads"
        const val INTERNAL_ERROR = 1
        const val NO_FILL = 4
    }
}
