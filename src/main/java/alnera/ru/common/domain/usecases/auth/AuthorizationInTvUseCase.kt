/*
 * Passes the code to AuthorizeRepository.sendPinCode and returns its Flow of DataState<Boolean>
 * unchanged, adding no work beyond this delegation.
 */
package alnera.ru.common.domain.usecases.auth

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.utils.DataState

class AuthorizationInTvUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {

    operator fun invoke(code: String): Flow<DataState<Boolean>> {
        return authorizeRepository.sendPinCode(code)
    }
}
