/*
 * Wraps the list of purchases found under the JSON key data.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class YMPurchaseParser(

    @param:Json(name = "data")
    public val purchaseParserList: List<PurchaseParser>,
)
