/*
 * Lets Moshi read a banner nested under the JSON key "info".
 */
package alnera.ru.data.models

import com.squareup.moshi.Json
import alnera.ru.domain.models.InfoBanner

data class InfoBannerWrapper(
    @param:Json(name = "info")
    val infoBanner: InfoBanner
)
