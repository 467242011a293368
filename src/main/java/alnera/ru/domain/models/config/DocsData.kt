/*
 * Holds the user-agreement and privacy-policy URLs under hyphenated JSON keys. id is excluded from
 * JSON, so parsing leaves it at 0.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocsData @JvmOverloads constructor(
    @Json(ignore = true)
    var id: Long = 0L,
    @Json(name = "user-agreement")
    var userAgreementUrl: String? = null,
    @Json(name = "privacy-policy")
    var privacyPolicyUrl: String? = null
)
