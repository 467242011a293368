/*
 * Holds an optional list of history items, read from the JSON key playlist.
 */
package alnera.ru.common.data.api.request.vod.viewhistory

import com.squareup.moshi.Json

data class ViewHistoryParser(
    @Json(name = "playlist") val playlist: List<ViewItemHistoryParser>?,
)
