/*
 * Gson-mapped pair of Russian and English description texts, each defaulting to empty.
 */
package alnera.ru.ctv.Others.InfoBanner

import com.google.gson.annotations.SerializedName

data class Description(
    @SerializedName("ru")
    var ru: String = "",
    @SerializedName("en")
    var en: String = ""
)
