/*
 * Loads the first content page of one collection and combines it with the collection's own fields
 * into a CollectionData. The request sends the collection id, the current session id, and the
 * device id, locale and app name from the client config. An unsuccessful response returns null, so
 * callers can drop that collection.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.dto.titles.CollectionDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.utils.SessionId

internal suspend fun TitlesRepositoryImpl.collectionForDto(dto: CollectionDto): CollectionData? {
    val response = collectionsService.getCollectionContent(
        dto.id.toString(),
        SessionId.getSessionId().toString(),
        apiClientConfig.deviceId,
        apiClientConfig.locale(),
        apiClientConfig.appName
    )
    return if (response.isSuccessful) {
        val page = response.body()!!.mapToPaginationData(TitleItemDto::mapToTitleData)
        // The boolean argument is true only when the fetched page reports a next page; the items
        // are just this first page.
        CollectionData(
            dto.id,
            dto.title,
            dto.type,
            dto.contentCount,
            dto.description,
            dto.urlAlias,
            page.nextPage != null,
            page.items
        )
    } else null
}
