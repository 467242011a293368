/*
 * Holds one purchase record read from JSON; every key is required, and the Json names map
 * snake_case keys such as pack_id and autopay onto these properties.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PurchaseParser(

    @param:Json(name = "pack_id")
    public val packId: Long,

    @param:Json(name = "begin")
    public val begin: Long,

    @param:Json(name = "end")
    public val end: Long,

    @param:Json(name = "autopay")
    public val autoPay: Boolean,

    @param:Json(name = "pack_identifier")
    public val identifier: String,
)
