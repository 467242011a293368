/*
 * Serves app info either as a one-shot Result or as a DataState flow. It also provides rules text
 * as a String flow, the list of offered sign-in methods in a Result, and a share link that may be
 * null.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.AuthMethodData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow

interface LinksRepository {
    suspend fun getLinksOnce(): Result<AppInfoData>
    fun getLinks(): Flow<DataState<AppInfoData>>
    fun getRules(): Flow<DataState<String>>
    suspend fun getAuthNetworks(): Result<List<AuthMethodData>>
    suspend fun getShareLink(): String?
}
