package com.yandex.mobile.ads.mediation.digitalturbine

import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.quarilin.ads.mediation.base.MediatedAdRequestError

/**
 * Turns a Digital Turbine failure into the mediation error: a no-fill answer keeps its own code,
 * anything else is an internal error.
 */
class ErrorMapper {
    /**
     * A null message becomes "Unknown error". The code is always internal.
     */
    fun map(message: String?): MediatedAdRequestError =
        MediatedAdRequestError(INTERNAL_ERROR, message ?: "Unknown error")

    /**
     * Other codes go through the string mapping with the enum name as the message.
     */
    fun map(errorCode: InneractiveErrorCode): MediatedAdRequestError =
        if (errorCode == InneractiveErrorCode.NO_FILL) MediatedAdRequestError(NO_FILL, "No fill")
        else map(errorCode.name)

    private companion object {
        const val INTERNAL_ERROR = 1
        const val NO_FILL = 4
    }
}
