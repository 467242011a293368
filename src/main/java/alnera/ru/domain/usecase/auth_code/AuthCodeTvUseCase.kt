/*
 * Thin pass-through to the authorize repository: one method opens the TV auth code stream of pin
 * code events wrapped in DataState, and the other closes it. No state is kept here.
 */
package alnera.ru.domain.usecase.auth_code

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.PinCodeEvent
import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.utils.DataState

class AuthCodeTvUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository,
) {

    fun getAuthCodeStream(): Flow<DataState<PinCodeEvent>> = authorizeRepository.getAuthCodeTvStream()

    fun closeAuthCodeStream() = authorizeRepository.closeAuthCodeStream()

}
