/*
 * Loads the content of every collection in a list response at the same time, with one async child
 * per collection. It waits for all of them, drops those that returned null, and keeps the original
 * order.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.dto.titles.CollectionsListDto
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun CoroutineScope.collectionsFromBody(
    impl: TitlesRepositoryImpl,
    body: CollectionsListDto
): MutableList<CollectionData> =
    body.data
        .map { dto -> async { impl.collectionForDto(dto) } }
        .awaitAll()
        .filterNotNull()
        .toMutableList()
