/*
 * Declares config loading, which reports region and hash-sum changes through suspend callbacks
 * taking Int values, and exposes time difference, request interval, documents and share text as
 * flows.
 */
package alnera.ru.common.domain.repositories

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.config.DocumentData
import alnera.ru.common.domain.utils.DataState

interface ConfigRepository {
    suspend fun loadConfig(
        regionIsoChanged: suspend (Int) -> Unit,
        hashSumChanged: suspend (Int) -> Unit,
    )
    val timeDiff: Flow<Long>
    val valvoroRequestIntervalMinutes: Flow<Long>
    val privateDocuments: Flow<DataState<DocumentData>>
    val shareText: Flow<DataState<String>>
}
