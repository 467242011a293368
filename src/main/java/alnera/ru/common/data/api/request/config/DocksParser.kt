/*
 * Binds the three strings under docs to hyphenated JSON keys; none has a default, so each one is
 * required.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocksParser(
    @Json(name = "user-agreement") val userAgreement: String,
    @Json(name = "privacy-policy") val privacyPolicy: String,
    @Json(name = "terms-of-use") val termsOfUse: String,
)
