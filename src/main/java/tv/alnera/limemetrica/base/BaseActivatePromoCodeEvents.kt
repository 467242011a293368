/*
 * Contract for reporting promo-code activation through three event methods, none with a default
 * body, so every implementer must supply all three.
 */
package tv.alnera.limemetrica.base

import tv.alnera.limemetrica.common.MetricaEnums

interface BaseActivatePromoCodeEvents {
    fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String?,
        authAction: MetricaEnums.PromoAuthAction?,
        isLoggedIn: Boolean,
        result: String
    )

    /**
     * Takes the outcome as an ActivePromoCodeState rather than separate flags plus a result
     * string.
     */
    fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?
    )

    fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String
    )
}
