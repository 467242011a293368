/*
 * Gets language lists. getLanguages suspends and also returns a Flow of DataState, so it must be
 * called inside a coroutine before the returned flow can be collected.
 */
package com.ralvofen.kinolenta.domain.repositories

import alnera.ru.common.domain.models.language.LanguageData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow

interface LanguageRepository {
    suspend fun getLanguages(): Flow<DataState<List<LanguageData>>>
}
