/*
 * Declares one query exposing the list of SocialMediaData as a Flow wrapped in DataState.
 */
package alnera.ru.common.domain.repositories.social

import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.social.SocialMediaData
import alnera.ru.common.domain.utils.DataState

interface SocialMediaRepository {

    fun getSocialMediaData(): Flow<DataState<List<SocialMediaData>>>
}
