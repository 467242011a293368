/*
 * Returns the repository's info flow unchanged; GetUserInfoFullDataUseCase combines it with the
 * purchased packs and still produces data if it fails.
 */
package alnera.ru.common.domain.usecases.info

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.info.UserInfoData
import alnera.ru.common.domain.repositories.InfoRepository
import alnera.ru.common.domain.utils.DataState

class GetUserInfoShortDataUseCase @Inject constructor(
    private val infoRepository: InfoRepository
) {

    operator fun invoke(): Flow<DataState<UserInfoData>> = infoRepository.loadInfo()
}
