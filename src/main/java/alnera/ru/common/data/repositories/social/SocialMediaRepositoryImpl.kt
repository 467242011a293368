/*
 * Wraps the remote social media load in a cold Flow that emits Loading first, then either the
 * loaded list as Data or a default error.
 */
package alnera.ru.common.data.repositories.social

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import alnera.ru.common.domain.models.social.SocialMediaData
import alnera.ru.common.domain.repositories.social.SocialMediaRepository
import alnera.ru.common.domain.utils.DataState

class SocialMediaRepositoryImpl @Inject constructor(
    private val socialMediaRemoteSource: SocialMediaRemoteSource
) : SocialMediaRepository {

    override fun getSocialMediaData(): Flow<DataState<List<SocialMediaData>>> = flow {
        emit(DataState.Loading)

        val list = socialMediaRemoteSource.loadSocialMedia()

        // An empty list maps to DefaultError because the remote source returns empty both on
        // failure and when nothing is listed.
        val dataState = when {
            list.isNotEmpty() -> DataState.Data(item = list)
            else -> DataState.Error.DefaultError
        }
        emit(dataState)
    }
}
