/*
 * Translates ad events from the SCTE-35 SDK's enums into the analytics library's Valvoro and
 * Mediascope enums. Each translation is a static one-to-one lookup that Java callers can use
 * without going through the companion object.
 */
package alnera.ru.ctv.Others

import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

internal class TechEventMapper {
    companion object {
        @JvmStatic
        fun mapValvoroEvent(event: ValvoroEvent): ValvoroEnum {
            // The when is exhaustive with no else branch, so a new ValvoroEvent constant will fail
            // compilation here until it is mapped.
            return when (event) {
                ValvoroEvent.AD_REQUEST_NO_WRAPPER -> ValvoroEnum.AD_REQUEST_NO_WRAPPER
                ValvoroEvent.AD_CREATIVE_CLICK -> ValvoroEnum.AD_CREATIVE_CLICK
                ValvoroEvent.AD_CREATIVE_END -> ValvoroEnum.AD_CREATIVE_END
                ValvoroEvent.AD_CREATIVE_START -> ValvoroEnum.AD_CREATIVE_START
                ValvoroEvent.AD_CREATIVE_SKIP -> ValvoroEnum.AD_CREATIVE_SKIP
                // This is the only pair whose names differ: a creative error is reported to the
                // analytics side as the general AD_ERROR.
                ValvoroEvent.AD_CREATIVE_ERROR -> ValvoroEnum.AD_ERROR
            }
        }

        @JvmStatic
        fun mapMediascopeEvent(event: MediascopeEvent): MediascopeEnum {
            // Like the Valvoro mapping, this when has no else branch, so adding a MediascopeEvent
            // constant requires a new branch here.
            return when (event) {
                MediascopeEvent.AD_CREATIVE_STOP -> MediascopeEnum.AD_CREATIVE_STOP
                MediascopeEvent.AD_CREATIVE_START -> MediascopeEnum.AD_CREATIVE_START
            }
        }
    }
}
