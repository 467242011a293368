/*
 * Gson fills purchaseList from the JSON "data" key, and the success and message values go to the
 * BaseRequestData constructor.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

class YMWPurchaseData(
    @SerializedName("data") val purchaseList: List<Purchase>,
    success: Boolean,
    message: String?,
) : BaseRequestData(success, message)
