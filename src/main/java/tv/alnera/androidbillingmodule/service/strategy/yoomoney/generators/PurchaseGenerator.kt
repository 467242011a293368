/*
 * Turns Purchase records into PurchaseData objects keyed by identifier: generateMap walks the list
 * and hands each entry to generatePurchaseData, which fills a builder from that purchase's fields.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.generators

import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.Purchase

class PurchaseGenerator {

    fun generateMap(purchasesList: List<Purchase>): Map<String, PurchaseData> {
        val purchaseMap = HashMap<String, PurchaseData>()

        // An empty list gives an empty map, and a later purchase with a repeated identifier
        // overwrites the earlier entry.
        purchasesList.forEach { purchase ->
            purchaseMap[purchase.identifier] = generatePurchaseData(purchase)
        }

        return purchaseMap
    }

    private fun generatePurchaseData(purchase: Purchase): PurchaseData {
        // Times are multiplied by 1000, so a begin of 1700 becomes 1700000; autoPay false sets
        // canceled to true.
        return PurchaseData.Builder()
            .setPurchaseTime(purchase.begin.toLong() * 1000)
            .setProductId(purchase.identifier)
            .setPurchaseTimeEnd(purchase.end.toLong() * 1000)
            .setCanceled(!purchase.autoPay)
            .setPurchaseToken("")
            .setPackageName(purchase.nameRu)
            .setPackId(purchase.packId)
            .build()
    }

}
