/*
 * Moshi model reading the REMOTE_IP JSON field into remoteIp.
 */
package alnera.ru.data.repository

import com.squareup.moshi.Json

data class TechData(
    @Json(name = "REMOTE_IP") val remoteIp: String,
)
