/*
 * Describes one purchased pack as a data class; SerializedName maps the snake_case JSON keys, such
 * as pack_id and autopay, onto these camelCase fields when Gson parses them.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data

import com.google.gson.annotations.SerializedName

data class Purchase(
    @SerializedName("pack_id") val packId: Long,
    val begin: Long,
    val end: Long,
    @SerializedName("autopay") val autoPay: Boolean,
    @SerializedName("pack_identifier") val identifier: String,
    @SerializedName("name_ru") val nameRu: String,
)
