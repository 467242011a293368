/*
 * Maps the JSON field REMOTE_IP to remoteIp through Moshi.
 */
package alnera.ru.ctv.Download.Data.repository

import com.squareup.moshi.Json

data class TechData(
        @Json(name = "REMOTE_IP")
        val remoteIp: String
)
