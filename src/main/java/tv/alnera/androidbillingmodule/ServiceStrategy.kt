package tv.alnera.androidbillingmodule

import tv.alnera.androidbillingmodule.service.EnumPaymentService

/**
 * The store this build of the app is distributed through, which decides the preferred payment
 * service.
 */
object ServiceStrategy {
    /**
     * JvmStatic lets Java call this without INSTANCE. It always returns google.
     */
    @JvmStatic
    fun getServiceStrategyName(): EnumPaymentService = EnumPaymentService.google
}
