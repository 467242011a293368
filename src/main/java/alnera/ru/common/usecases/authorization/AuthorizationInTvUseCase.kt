/*
 * Callable use case that passes a pin code to AuthorizeRepository.sendPinCode and returns that
 * repository's flow unchanged, with no checks here.
 */
package alnera.ru.common.usecases.authorization

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.utils.DataState

class AuthorizationInTvUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {

    operator fun invoke(code: String): Flow<DataState<Boolean>> = authorizeRepository.sendPinCode(code)
}
