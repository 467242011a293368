/*
 * Returns the social media repository's flow of DataState-wrapped lists as is, adding no logic, so
 * collection and error handling are left to the caller.
 */
package alnera.ru.common.domain.usecases.social

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.social.SocialMediaData
import alnera.ru.common.domain.repositories.social.SocialMediaRepository
import alnera.ru.common.domain.utils.DataState

class GetSocialMediaUseCase @Inject constructor(
    private val socialMediaRepository: SocialMediaRepository
) {
    operator fun invoke(): Flow<DataState<List<SocialMediaData>>> {
        return socialMediaRepository.getSocialMediaData()
    }
}
