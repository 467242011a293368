/*
 * Gson model of a banner: a localized title and description, show_once and non_skippable flags
 * stored as integers, an id, an optional url and button text. Every parameter has a default, so
 * Kotlin generates a no-arg constructor and JSON keys that are missing keep these values.
 */
package alnera.ru.ctv.Others.InfoBanner

import com.google.gson.annotations.SerializedName

data class InfoBanner(
    @SerializedName("description")
    var description: Description = Description("", ""),
    @SerializedName("title")
    var title: Title = Title("", ""),
    @SerializedName("show_once")
    var showOnce: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("button_text")
    var buttonText: String = "",
    @SerializedName("non_skippable")
    var nonSkippable: Int = 0
)
