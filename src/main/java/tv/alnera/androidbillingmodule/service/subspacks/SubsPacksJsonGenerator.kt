/*
 * Turns a map of purchase records into a JSON array with one object per purchase, holding its
 * product id, its purchase token and, when asked, its subscription id. generate builds the array,
 * and generateStringOrNull serializes it or gives null when the array is empty.
 */
package tv.alnera.androidbillingmodule.service.subspacks

import org.json.JSONArray
import org.json.JSONObject
import tv.alnera.androidbillingmodule.service.PurchaseData

object SubsPacksJsonGenerator {
    private const val SKU = "sku"
    private const val TOKEN = "token"
    private const val SID = "sid"

    @JvmStatic
    @JvmOverloads
    fun generate(
        purchaseDetailsMap: Map<String?, PurchaseData?>,
        includeSid: Boolean = false,
    ): JSONArray = JSONArray().apply {
        // Map keys are ignored and null values are skipped, so a map of three entries with one
        // null value yields an array of two objects.
        purchaseDetailsMap.values.forEach { purchaseData ->
            if (purchaseData != null) {
                put(JSONObject()
                    .put(SKU, purchaseData.productId)
                    .put(TOKEN, purchaseData.purchaseToken)
                    .also { item ->
                        if (includeSid) {
                            item.put(SID, purchaseData.subscriptionId)
                        }
                    }
                )
            }
        }
    }

    /**
     * Gives null rather than an empty array string when no non-null purchase was found, including
     * for an empty map.
     */
    @JvmStatic
    @JvmOverloads
    fun generateStringOrNull(
        purchaseDetailsMap: Map<String?, PurchaseData?>,
        includeSid: Boolean = false,
    ): String? = generate(purchaseDetailsMap, includeSid).let { array ->
        if (array.length() > 0) array.toString() else null
    }
}
