/*
 * Holds the three document strings from the "docs" object, read under hyphenated JSON key names.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.Json

data class DocksParser(
    @Json(name = "user-agreement")
    val userAgreement: String,

    @Json(name = "privacy-policy")
    val privacyPolicy: String,

    @Json(name = "terms-of-use")
    val termsOfUse: String
)
