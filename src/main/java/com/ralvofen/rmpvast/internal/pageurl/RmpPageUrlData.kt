package com.ralvofen.rmpvast.internal.pageurl

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Inner payload of the data block. */
@JsonClass(generateAdapter = true)
internal data class RmpPageUrlData(
    @Json(name = "rmp_page_url") val rmpPageUrl: String?,
)
