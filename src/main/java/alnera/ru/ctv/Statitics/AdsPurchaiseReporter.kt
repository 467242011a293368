package alnera.ru.ctv.Statitics

import tv.alnera.limemetrica.base.PurchaseEntryPoint

/**
 * Purchase entry points of subscription offers the ads and links lead to.
 */
object AdsPurchaiseReporter {

    private const val PUSH_SOURCE = "push"

    /**
     * A subscription link opened from a push notification is reported as a push entry point,
     * any other source as a deep link.
     */
    @JvmStatic
    fun entryPointFromDeepLinkSource(source: String?): PurchaseEntryPoint =
        if (source.equals(PUSH_SOURCE, ignoreCase = true)) PurchaseEntryPoint.Push() else PurchaseEntryPoint.Deeplink
}
