/*
 * Maps one service entry from JSON, where packsId reads the "packs" array of pack ids.
 */
package alnera.ru.common.data.api.request.vod.config

import com.squareup.moshi.Json

data class ServiceParser(
    @Json(name = "service_id")
    val serviceId: Int,
    @Json(name = "service_name")
    val serviceName: String,
    val title: String,
    val logo: String,
    @Json(name = "packs")
    val packsId: List<Long>,
)
