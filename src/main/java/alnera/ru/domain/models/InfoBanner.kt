/*
 * Holds a banner read from JSON through Moshi @Json key names; every property has a default, so a
 * banner built without arguments has empty texts, zero id and flags, and a null url.
 */
package alnera.ru.domain.models

import com.squareup.moshi.Json

import alnera.ru.ctv.Others.InfoBanner.Description
import alnera.ru.ctv.Others.InfoBanner.Title

data class InfoBanner(
    @Json(name = "description")
    var description: Description = Description("", ""),
    @Json(name = "title")
    var title: Title = Title("", ""),
    @Json(name = "show_once")
    var showOnce: Int = 0,
    @Json(name = "id")
    var id: Int = 0,
    @Json(name = "url")
    var url: String? = null,
    @Json(name = "button_text")
    var buttonText: String = "",
    @Json(name = "non_skippable")
    var nonSkippable: Int = 0
)
