package com.ralvofen.kinolenta.data.api.dto.titles

import android.net.Uri
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of collections; both "data" and "links" are required.
 */
@JsonClass(generateAdapter = true)
data class CollectionsListDto(
    @Json(name = "data")
    val data: List<CollectionDto>,
    @Json(name = "links")
    val links: PaginationLinksDto,
)

/**
 * Pairs the collections built from this page with the next page number, read from the "page"
 * query parameter of links.next; null when there is none.
 */
fun CollectionsListDto.mapToPaginationData(items: List<CollectionData>): PaginationData<CollectionData> {
    /**
     * A next link ending in "?page=3" gives 3, and a non-numeric page gives null.
     * getQueryParameter throws on an opaque URI, so any failure just ends paging.
     */
    val nextPage = try {
        links.next?.let { Uri.parse(it) }?.getQueryParameter("page")?.toIntOrNull()
    } catch (exception: Exception) {
        null
    }
    return PaginationData(items, nextPage)
}
