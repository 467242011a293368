/*
 * Returns the nullable value of AuthorizeRepository.getMainToken synchronously, with no fallback
 * when it is null.
 */
package alnera.ru.common.domain.usecases.auth.device

import javax.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository

class GetUserTokenUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository
) {
    operator fun invoke(): String? {
        return authorizeRepository.getMainToken()
    }
}
