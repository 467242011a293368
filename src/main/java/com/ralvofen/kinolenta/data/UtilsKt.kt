/*
 * Maps a paginated response to domain pagination data, reading the next page number from the page
 * query parameter of the next link; also replaces Unicode line and paragraph separators with
 * newlines.
 */
@file:JvmName("UtilsKt")

package com.ralvofen.kinolenta.data

import android.net.Uri
import com.ralvofen.kinolenta.data.api.dto.base.BasePaginationDto
import com.ralvofen.kinolenta.domain.models.PaginationData

fun <T, R> BasePaginationDto<T>.mapToPaginationData(
    mapper: (T) -> R,
    cycleIfEndReached: Boolean = false
): PaginationData<R> {
    val page = try {
        links?.next?.let { Uri.parse(it) }?.getQueryParameter("page")?.toIntOrNull()
    } catch (exception: Exception) {
        null
    }
    val data = data.map { item -> mapper.invoke(item) }
    // With cycleIfEndReached, a missing or unparsable next page becomes 1 so paging starts over;
    // for example ".../items?page=3" gives 3.
    return PaginationData(data, if (page == null && cycleIfEndReached) 1 else page)
}

fun String.normalizeLineBreaks(): String = this.replace("\u2028", "\n").replace("\u2029", "\n")
