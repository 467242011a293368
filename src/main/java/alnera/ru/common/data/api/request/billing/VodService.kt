/*
 * A service_id paired with a total, both required integers when read from JSON.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VodService(

    @param:Json(name = "service_id")
    public val serviceId: Int,

    @param:Json(name = "total")
    public val total: Int,
)
